/*
 * Collects the callback interfaces through which asynchronous work hands results to screens. The
 * nested types share no state and have no default methods, so an implementer must supply every
 * method of the one it uses. Many report success as a boolean with a payload or message. Several
 * others split outcomes into separate success and failure methods, and the failure method takes
 * only a message string.
 */
package com.alrodex.cloudgaming.base;

import android.support.v7.widget.RecyclerView;

import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.ActivationCodeRes;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.QQWXState;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.ServiceList;
import com.alrodex.cloudgaming.bean.Subscribe;
import com.alrodex.cloudgaming.bean.UserAuth;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.bean.VideoTutorial;

import java.util.List;

public class Callbacks {

    /**
     * Success carries an object together with a message, failure only a message; the receiver
     * casts obj to whatever the request produced.
     */
    public interface DataCallback {
        void onValue(Object obj, String msg);
        void onFailed(String msg);
    }

    /**
     * Carries only a success flag, with no message or data.
     */
    public interface BooleanResultCallback {
        void onResult(boolean ok);
    }

    /**
     * Interface fields are implicitly public static final, so implementers can use TYPE_ONE and
     * TYPE_TWO unqualified.
     */
    public interface CodeResultCallback {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        void onResult(int type, String code);
    }

    public interface ErrorCallback {
        void onSuccess(boolean result);
        void onError(String err);
    }

    public interface StringResultCallback {
        void onResult(boolean ok, String msg);
    }

    public interface MultipleServiceStatusCallback {
        void onResult(boolean ok, List<MultipleServiceStatus.DataBean> list);
    }

    /**
     * Typed form of the boolean-plus-data pattern, so data needs no cast.
     */
    public interface GenericResultCallback<T> {
        void onResult(boolean ok, T data);
    }

    public interface UserInfoCallback {
        void onUserInfo(boolean ok, UserInfo userInfo);
    }

    /**
     * All twelve methods are abstract, so an implementer must give each event a body, even an
     * empty one for events it ignores.
     */
    public interface CloudPcCallback {
        void onUserServiceStateChanged(UserServiceState state);
        void onCodeReceived(int code);
        void onServiceStatusList(List<MultipleServiceStatus.DataBean> list);
        void onStatusChanged(boolean isFirstDevice, int deviceCount);
        void onResultMessage(boolean ok, String msg);
        void onServiceDetailWithPrice(ServiceDetail detail, ServicePrice price);
        void onAdList(List<AD.DataBean> list);
        void onSessionInfo(BaseResponse2 resp);
        void onGameInfo(GameInfo info);
        void onNotice(String msg);
        void onShowMessage(String msg);
        void onServiceDetail(ServiceDetail detail);
    }

    public interface StatusCallback {
        void onFirstToggle(boolean on);
        void onSecondToggle(boolean on);
    }

    public interface ServiceStatusCallback {
        void onServiceStatusLoaded(List<MultipleServiceStatus.DataBean> list);
    }

    public interface AdCallback {
        void onAdLoaded(String type, List<AD.DataBean> list);
        void onFail(String msg);
    }

    /**
     * The STATE_ constants run from 1 to 4 and are implicitly static final ints shared by every
     * implementer.
     */
    public interface ServiceStateCallback {
        int STATE_PENDING = 1;
        int STATE_ACTIVE = 2;
        int STATE_PAUSED = 3;
        int STATE_CLOSED = 4;
        void onUserServiceState(UserServiceState state);
        void onFail(String msg);
    }

    /**
     * Mixes typed, integer, failure and untyped outcomes; which one fires depends on the caller,
     * not on this interface.
     */
    public interface QqStateCallback {
        void onQqState(QQStateBean state);
        void onStatusCode(int status);
        void onFail(String msg);
        void onResult(Object data);
    }

    /**
     * Loaded and refreshed lists arrive through separate methods, so an implementer can treat a
     * refresh differently from the first load.
     */
    public interface ServiceListCallback {
        void onServiceListLoaded(List<ServiceList.DataBean> list);
        void onServiceListRefreshed(List<ServiceList.DataBean> list);
        void onFail(String msg);
    }

    public interface VideoTutorialCallback {
        void onVideoTutorialsLoaded(List<VideoTutorial.DataBean> list);
        void onFail(String msg);
    }

    public interface ObjectResultCallback {
        void onFail(String msg);
        void onResult(boolean ok, Object obj);
    }

    public interface ToggleCallback {
        void onToggleChanged(boolean on);
    }

    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }

    public interface SwitchCallback {
        void onSwitchChanged(boolean on);
    }

    public interface ActivationCallback {
        void onActivationResult(boolean ok, ActivationCodeRes res, String msg);
    }

    public interface MessageCallback {
        void onMessageStateChanged(boolean on);
        /**
         * Delivers the message list together with an unread count and a lastId string.
         */
        void onMessagesLoaded(List<MessageData.DataBean> list, int unread, String lastId);
    }

    /**
     * Auth data and the game bean arrive separately, and updated and loaded beans use different
     * methods.
     */
    public interface GameBeanCallback {
        void onUserAuthLoaded(UserAuth.DataBean auth);
        void onGameBeanUpdated(GameBean bean);
        void onGameBeanLoaded(GameBean bean);
    }

    public interface ThirdPartyLoginCallback {
        void onBindResult(boolean ok, String msg);
        void onThirdPartyState(QQWXState state);
        void onResult(boolean ok, String msg);
    }

    public interface SubscribeCallback {
        void onSubscribe(Subscribe sub);
    }

    public interface GameCallback {
        void onGameSelected(Game game);
    }

    public interface GameSelectCallback {
        void onGameDetailLoaded(Game game);
    }

    public interface DiscoverCallback {
        void onDiscoverLoaded(DiscoverData data);
    }

    /**
     * Each kind of home-screen content has its own method, so each part can be reported on its
     * own.
     */
    public interface HomeContentCallback {
        void onHomeDataLoaded(HomeData data);
        void onGameTypeSelected(GameType type);
        void onHomeModuleLoaded(HomeModule module);
        void onEditData(EditBean edit);
    }

    public interface SearchCallback {
        void onSearchResult(SearchBean result);
        void onRecentSearch(SearchRecent recent);
    }

    public interface RecyclerItemCallback {
        /**
         * onItemAction adds an int action code to the RecyclerView and position that onItemClick
         * receives.
         */
        void onItemClick(RecyclerView view, int position);
        void onItemAction(RecyclerView view, int position, int action);
    }
}
