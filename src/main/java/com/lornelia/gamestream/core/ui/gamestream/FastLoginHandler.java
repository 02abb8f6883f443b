/*
 * Turns status codes that arrive as Message.what into UI and analytics responses for account
 * filling, auto login, the login assistant, fast start and game repair. The handlerType given to
 * the constructor picks the routine that handles every message. Each routine shows or hides the
 * view's fast-login tips, sets the static tipsShowing flag, may show a toast and forwards some
 * codes to AssistantCallback with a source type. Messages are dropped once the weakly referenced
 * view has been collected. In first-entry account mode, code 0 sends the account data through a
 * FastStartSocketClient, and a new type-1 handler receives the client's replies.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.TypeAccountData;
import com.lornelia.gamestream.core.connection.GameSessionManager;
import com.lornelia.gamestream.core.task.FastStartSocketClient;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 快速启动、登录、文件等模块处理类
 *
 */
public class FastLoginHandler extends Handler {

    private Context context;
    private GameStreamView view;
    /**
     * Fixed for the life of the handler. A value outside 0–4 makes handleMessage ignore every
     * message.
     */
    private int handlerType;
    /**
     * 用于页面状态回调
     */
    private AssistantCallback callback;
    /**
     * username
     */
    private String accountName;
    private int gameType;
    /**
     * 首次进入云端桌面是否执行快速启动，默认未执行
     */
    private boolean isFirstFastEntry = false;
    
    /**
     * These three are set only by setFistFastEntryParams and read only on the first-entry code 0
     * path. If accountInfo is still null when that message arrives, the tips are hidden and no
     * login is sent.
     */
    private String sessionId;
    private int entryType;
    private GameAccountInfo accountInfo;
    private GameSessionManager fastStartController;

    /**
     * Static and public, so every instance writes the same flag. It reflects the last message
     * processed by any handler.
     */
    public static  boolean tipsShowing = false;
    /**
     * Checked at the start of each message. The viewRef.get() calls in the routines rely on that
     * check, made earlier in the same handleMessage call.
     */
    private WeakReference<GameStreamView> viewRef;

    /**
     * @param context       上下文
     * @param view          游戏操控页面视图
     * @param handlerType   类型  0--文件帐号   1--自动登录   2--快速启动   3--快速配置   4---修复游戏
     * @param gameType      游戏类型
     * @param accountName   帐号名称
     * @param fastStartController game session 管理类
     * @param callback     回调
     */
    public FastLoginHandler(Context context,
            GameStreamView view,
            int handlerType,
            int gameType,
            String accountName,
            GameSessionManager fastStartController,
            AssistantCallback callback) {
        this.context = context;
        this.handlerType = handlerType;
        this.view = view;
        this.gameType = gameType;
        this.accountName = accountName;
        this.fastStartController = fastStartController;

        this.callback = callback;
        viewRef = new WeakReference<GameStreamView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A collected view means the message is dropped entirely, including its analytics event.
        if(!isViewAlive()) {
            return;
        }
        GSLog.info("file account handleMessage : type = " + handlerType + " , what : " + msg.what);
        // An unknown handlerType falls through without a matching case, so the message is ignored.
        switch (handlerType) {
            case 0:
                handleAccountMessage(msg.what, msg.obj);
                break;
            case 1:
                handleLoginMessage(msg.what, msg.obj);
                break;
            case 2:
                handleAssistantMessage(msg.what, msg.obj);
                break;
            case 3:
                handleFastStartMessage(msg.what, msg.obj);
                break;
            case 4:
                handleRepairMessage(msg.what, msg.obj);
                break;
        }
    }
    
    private boolean isViewAlive(){
        return viewRef != null && viewRef.get() != null;
    }

    private void handleAccountMessage(int what, Object data) {
        // Tracking runs before any UI change, as account source type 0, with the reply object
        // passed along unchanged.
        trackStatus(what, 0, data);
        if (isFirstFastEntry) {
            switch (what) {
                case 0:
                    if (accountInfo != null) {
                        TypeAccountData<GameAccountInfo> accountData = new TypeAccountData<>(1,
                                gameType, accountName, accountInfo);
                        String accountStr = new GsonBuilder().disableHtmlEscaping().create().toJson(accountData);
                        GSLog.info("account INFO 001 : gameType = " + gameType);
                        // The account is serialised to JSON with HTML escaping disabled, encrypted
                        // with EncryptUtil.encryptAES and passed to a socket client. The client
                        // reports to a new handler of type 1, so its replies go through
                        // handleLoginMessage and share this handler's view, controller and current
                        // callback.
                        FastStartSocketClient client = new FastStartSocketClient(sessionId, entryType,
                                EncryptUtil.encryptAES(accountStr, "TYPE_DRIVE_KEY_PLACEHOLDER"),
                                new FastLoginHandler(context, view, 1, gameType, accountName,
                                        fastStartController, callback));
                        client.start();
                    } else {
                        view.hideFastLoginTipsView();
                    }
                    // Set to true even on the branch where accountInfo was null and the tips were
                    // hidden.
                    tipsShowing = true;
                    return;
                case 25:
                    view.showFastLoginTipsView();
                    tipsShowing = true;
                    return;
                case 1:
                case 2:
                case 100:
                    view.hideFastLoginTipsView();
                    tipsShowing = false;
                    return;
                case 101:
                    view.hideFastLoginTipsView();
                    if (callback != null) {
                        callback.onAssistantRes(0, what);
                    }
                    tipsShowing = false;
                    return;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    if (callback != null) {
                        callback.onAssistantRes(1, what);
                    }
                    // For example, code 33 leaves the flag true, while 34 or 35 set it false.
                    tipsShowing = (what != 35 && what != 34);
                    return;
            }
            // Codes not listed, such as 10 in first-entry mode, only set the flag to true and
            // leave the view as it is.
            tipsShowing = true;
        } else {
            // Outside first entry, code 0 hides the tips just as 1, 2 and 100 do, and code 10
            // shows them just as 25 does.
            switch (what) {
                case 0:
                case 1:
                case 2:
                case 100:
                    view.hideFastLoginTipsView();
                    tipsShowing = false;
                    return;
                case 10:
                case 25:
                    view.showFastLoginTipsView();
                    tipsShowing = true;
                    return;
                case 101:
                    view.hideFastLoginTipsView();
                    if (callback != null) {
                        callback.onAssistantRes(0, what);
                    }
                    tipsShowing = false;
                    return;
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    if (callback != null) {
                        callback.onAssistantRes(1, what);
                    }
                    tipsShowing = (what != 35 && what != 34);
                    return;
            }
            tipsShowing = true;
        }

    }


    /**
     * Code 0 is success and is also reported as result "1", code 3 as result "2" and code 11 as
     * result "3". Error codes 11–21 show a 3500 ms toast and clear the flag but do not hide the
     * tips view. Codes 4, 5, 6 and 10 only keep the flag set.
     */
    private void handleAssistantMessage(int what, Object data) {
        trackStatus(what, 2, data);
        switch (what) {
            case 0:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_success), 3500);
                tipsShowing = false;
                view.hideFastLoginTipsView();
                trackResult("1");
                break;
            case 1:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_timeout), 3500);
                tipsShowing = false;
                view.hideFastLoginTipsView();
                break;
            case 2:
                tipsShowing = false;
                view.hideFastLoginTipsView();
                break;
            case 3:
                tipsShowing = true;
                trackResult("2");
                break;
            case 4:
            case 5:
            case 6:
            case 10:
                tipsShowing = true;
                break;
            case 100:
                tipsShowing = false;
                break;
            case 101:
                if (callback != null) {
                    // Reports source type 2, unlike 31–35 below, which report type 1 just as every
                    // other routine does.
                    callback.onAssistantRes(2, what);
                }
                tipsShowing = false;
                break;
            case 25:
                view.showFastLoginTipsView();
                tipsShowing = true;
                break;
            case 14:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_create), 3500);
                tipsShowing = false;
                break;
            case 19:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_invalid_gcode), 3500);
                tipsShowing = false;
                break;
            case 18:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_invalid_extra), 3500);
                tipsShowing = false;
                break;
            case 13:
                viewRef.get().showToast(getStringRes(R.string.dl_assitant_err_no_window), 3500);
                tipsShowing = false;
                break;
            case 12:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_create_process), 3500);
                tipsShowing = false;
                break;
            case 11:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_empty_account), 3500);
                tipsShowing = false;
                trackResult("3");
                break;
            case 20:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_init_img), 3500);
                tipsShowing = false;
                break;
            case 17:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_loss_focus), 3500);
                tipsShowing = false;
                break;
            case 16:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_out_bound), 3500);
                tipsShowing = false;
                break;
            case 15:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_no_image), 3500);
                tipsShowing = false;
                break;
            case 21:
                viewRef.get().showToast(getStringRes(R.string.dl_assistant_err_pasr_json), 3500);
                tipsShowing = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (callback != null) {
                    callback.onAssistantRes(1, what);
                }
                tipsShowing = !(what == 35 || what == 34);
                break;
            default:
                tipsShowing = true;
                break;
        }
    }


    /**
     *
     * @param data 账号对象
     */
    private void handleLoginMessage(int what, Object data) {
        // Handles replies to the login sent from the first-entry account path. Code 101 reports
        // source type 1 here, where the account routine reports 0.
        trackStatus(what, 1, data);
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
                view.hideFastLoginTipsView();
                tipsShowing = false;
                return;
            case 25:
                view.showFastLoginTipsView();
                tipsShowing = true;
                return;
            case 101:
                view.hideFastLoginTipsView();
                if (callback != null) {
                    callback.onAssistantRes(1, what);
                }
                tipsShowing = false;
                return;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (callback != null) {
                    callback.onAssistantRes(1, what);
                }
                tipsShowing = (what != 35 && what != 34);
                return;
        }
        tipsShowing = true;
    }


    /**
     * Does no status tracking. Codes 0, 1, 2 and 100 all ask the controller to run the fast start.
     * Any unlisted code leaves tipsShowing unchanged, whereas the other routines set it to true.
     */
    private void handleFastStartMessage(int what, Object data) {
        MyLog.d("GameAccountHandler", "handlerType3Msg what = " + what);
        switch (what) {
            case 0:
            case 1:
            case 2:
            case 100:
                fastStartController.doFastStart(true);
                tipsShowing = false;
                return;
            case 101:
                if (callback != null) {
                    callback.onAssistantRes(3, what);
                }
                tipsShowing = false;
                return;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (callback != null) {
                    callback.onAssistantRes(1, what);
                }
                tipsShowing = (what != 35 && what != 34);
                break;
        }
    }

    /**
     * Does no tracking, and its toasts use showToast without a duration. The no-list, success and
     * failure codes each show a toast and hide the tips; an unlisted code leaves the flag
     * unchanged.
     */
    private void handleRepairMessage(int what, Object data) {
        switch (what) {
            case -1:
                viewRef.get().showToast(AppInfo.getContext().getString(R.string.dl_game_repair_no_list));
                view.hideFastLoginTipsView();
                tipsShowing = false;
                break;
            case 0:
                viewRef.get().showToast(AppInfo.getContext().getString(R.string.dl_game_repair_success));
                view.hideFastLoginTipsView();
                tipsShowing = false;
                break;
            case 1:
            case 2:
                viewRef.get().showToast(AppInfo.getContext().getString(R.string.dl_game_repair_fail));
                view.hideFastLoginTipsView();
                tipsShowing = false;
                break;
            case 25:
                view.showFastLoginTipsView();
                tipsShowing = true;
                break;
            case 101:
                view.hideFastLoginTipsView();
                // Reports source type 4.
                if (callback != null)
                    callback.onAssistantRes(4, what);
                tipsShowing = false;
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (callback != null) {
                    callback.onAssistantRes(1, what);
                }
                tipsShowing = (what != 35 && what != 34);
        }
    }

    /**
     * 设置快速启动、自动登录等 的回调
     * @param callback 回调
     * @return handler
     */
    public FastLoginHandler setAccountAssistantCallback(AssistantCallback callback) {
        // Replaces the callback given to the constructor. A type-1 handler created later for login
        // replies copies whatever value is set at that moment.
        this.callback = callback;
        return this;
    }

    /**
     * 设置首次进入的快速启动参数
     * @param sessionId 会话id
     * @param entryType 会话类型
     * @param info 帐号信息
     * @return 该 handler
     */
    public FastLoginHandler setFistFastEntryParams(String sessionId, int entryType, GameAccountInfo info) {
        this.sessionId = sessionId;
        this.entryType = entryType;
        this.accountInfo = info;
        return this;
    }

    /**
     * 是否第一次进入快速启动
     * @param first true 是
     * @return 该 handler
     */
    public FastLoginHandler setIsFirstFastEntry(boolean first) {
        // Must be set before messages arrive, because it selects which table handleAccountMessage
        // uses.
        isFirstFastEntry = first;
        return this;
    }


    private void trackResult(String result) {
        // Sends a one-entry map under an event name that matches its only key.
        Map<String, Object> maps = new HashMap<>(1);
        maps.put("game_login_assistant_result", result);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "game_login_assistant_result", maps);
    }


    /**
     * Maps a status code to a label for the game_login_result event. Codes without a label (1, 10,
     * 25, 31–35, 100 and any other) return early and send nothing. data must be a FastStartReplay
     * or null, otherwise the cast throws. Example: status 14, type 2 and gcode 7 give login_result
     * "err_getrect_fail", gname0 "7" and type0 "2".
     */
    private void trackStatus(int status, int type, Object data) {
        MyLog.d("BY000", "GameAccount return status = " + status + " , type = " + type);
        String result;
        switch (status) {
            case 0:
                result = "success";
                break;
            case 2:
                result = "error";
                break;
            case 3:
                result = "launching";
                break;
            case 4:
                result = "fin_prepare";
                break;
            case 5:
                result = "fin_input";
                break;
            case 6:
                result = "fin_launch";
                break;
            case 101:
                result = "cannot_connect";
                break;
            case 11:
                result = "err_empty_account";
                break;
            case 12:
                result = "err_create_process";
                break;
            case 13:
                result = "err_window_notfound";
                break;
            case 14:
                result = "err_getrect_fail";
                break;
            case 15:
                result = "err_image_notfound";
                break;
            case 16:
                result = "err_outofbound";
                break;
            case 17:
                result = "err_lose_focus";
                break;
            case 18:
                result = "err_invalid_extra";
                break;
            case 19:
                result = "err_invalid_gcode";
                break;
            case 20:
                result = "err_init_imgmatch";
                break;
            case 21:
                result = "err_parse_json";
                break;
            default:
                result = "";
                break;
        }

        if (TextUtils.isEmpty(result)) {
            return;
        }
        FastStartReplay replay = (FastStartReplay) data;
        Map<String, Object> maps = new HashMap<>();
        maps.put("login_result", result);
        // "-1" marks a message that carried no reply object.
        maps.put("game_login_assistant_gname0", (replay == null) ? "-1" : replay.getGcode() + "");
        maps.put("game_login_assistant_type0", type + "");
        DLAnalysisAgent.getInstance().ObtarenTrack(context, "game_login_result", maps);

    }

    private String getStringRes(int resId) {
        // Returns an empty string when there is no context or resources, so the toast shows empty
        // text.
        if (context != null && context.getResources() != null)
            return context.getResources().getString(resId);
        return "";
    }


    /**
     * The type values used in this document are 0 for the account routine's code 101, 1 for login
     * code 101 and for codes 31–35 from every routine, 2 for assistant code 101, 3 for fast-start
     * code 101 and 4 for repair code 101.
     */
    public interface AssistantCallback {


        /**
         * 回调
         * @param type 回调来源类型
         * @param what 狀態值
         */
        void onAssistantRes(int type, int what);
    }


}
