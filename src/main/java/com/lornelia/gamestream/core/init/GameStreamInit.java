package com.lornelia.gamestream.core.init;

import android.content.Context;
import android.util.Log;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.IInteractiveApp;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.utils.LogToFile;

/**
 * <p>描述：流模块初始化</p>
 * 1.初始化第一步请先调用该类 {@link #init(Context)}。<br/>
 */
public class GameStreamInit {

    /**
     * 初始化数据，如日志等
     *
     * @param context Application的上下文
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * Same as the full overload, with no live chat or interactive app hooks.
     */
    public static void init(Context context, IUMShare share) {
        init(context, share, null, null);
    }

    /**
     * Call once from the Application before using the stream module. Any null hook is skipped, so
     * a missing one leaves that feature uninitialised.
     */
    public static void init(Context context, IUMShare share, ILiveChat liveChat, IInteractiveApp interactiveApp) {
        Log.d("Games", "BUILD_TIME 2021-01-25 15:34");
        AppInfo.obtainAppInfo(context);
        // SPController must be initialised with the context before loadGameConfig reads from it,
        // so these two calls cannot be swapped.
        SPController.getInstance().init(context);
        SPController.getInstance().loadGameConfig();
        // An HTTP client set up earlier is kept, so calling init again does not replace an
        // existing client.
        if (OkHttpManager.getInstance().getOkHttpClient() == null) {
            OkHttpManager.getInstance().init(context);
        }
        // Identity and file logging come after the shared preferences and HTTP setup, so that
        // order holds if they depend on either.
        IdentityManager.init(context);
        LogToFile.initLog(context);
        if (share != null) { // U-Share init
            DLUMshare.getInstance().init(share);
        }

        if (liveChat != null) {
            DlLiveChat.getInstance().init(liveChat);
        }
        if (interactiveApp != null) {
            DLInteractiveApp.getInstance().init(interactiveApp);
        }
    }

}
