package com.lornelia.gamestream.core.connection;

import android.app.Activity;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.task.FastStartSocketClient;
import com.lornelia.gamestream.core.ui.gamestream.FastLoginHandler;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamView;

import app.stream.connection.ConnectionListener;
import app.stream.connection.EncodedDataListener;
import app.stream.connection.StreamSettings;

/**
 * One game session: owns the stream connection and the side channel to the host's tool port that
 * fast start (auto login with the game account), the account assistant and game repair use.
 * Each side-channel request opens its own socket; the replies drive a FastLoginHandler of the
 * matching type (0 account, 2 assistant, 3 fast start, 4 repair).
 */
public class GameSessionManager {
    /** Message types on the tool port besides the handshake (2561) and the account (2562). */
    public static final short TYPE_ACCOUNT_ASSISTANT = 2563;
    public static final short TYPE_FAST_START = 2564;
    public static final short TYPE_GAME_REPAIR = 2565;

    private final Activity activity;
    private final GameStreamView view;
    private final GStreamApp app;
    private final EncodedDataListener conn;
    private final FastLoginHandler.AssistantCallback assistantCallback;
    private boolean loadingFinish;
    private boolean hasAutoReconnected;
    private boolean fastStartDone;
    private FastStartSocketClient sideChannel;

    public GameSessionManager(Activity activity, GameStreamView view, GStreamApp app, StreamSettings settings,
                              ConnectionListener listener, FastLoginHandler.AssistantCallback assistantCallback) {
        this.activity = activity;
        this.view = view;
        this.app = app;
        this.assistantCallback = assistantCallback;
        this.conn = new EncodedDataListener(activity, app, activity.getString(R.string.dl_app_name), listener, settings);
    }

    public EncodedDataListener getConn() {
        return conn;
    }

    public void setLoadingFinish(boolean finish) {
        this.loadingFinish = finish;
    }

    public boolean isLoadingFinish() {
        return loadingFinish;
    }

    public void setIsHasAutoReconnected(boolean value) {
        this.hasAutoReconnected = value;
    }

    public boolean isHasAutoReconnected() {
        return hasAutoReconnected;
    }

    /** The stream is up: the loading screen ends and, once per session, the game is logged in. */
    public void connectionStarted() {
        loadingFinish = true;
        view.onGamesConnectionStarted();
        if (!fastStartDone && !hasAutoReconnected && app.getGameAccountInfo() != null) {
            fastStartDone = true;
            sendAccount();
        }
    }

    private String accountName() {
        GameAccountInfo info = app.getGameAccountInfo();
        return info == null ? "" : info.getGaccount();
    }

    private int gameType() {
        GameAccountInfo info = app.getGameAccountInfo();
        return info == null ? 0 : info.getGcode();
    }

    private FastLoginHandler handler(int type) {
        return new FastLoginHandler(activity, view, type, gameType(), accountName(), this, assistantCallback);
    }

    private void open(FastStartSocketClient client) {
        if (sideChannel != null) {
            sideChannel.closeSocket();
        }
        sideChannel = client;
        client.start();
    }

    /** Handshake on the tool port, then the encrypted game account (first entry). */
    private void sendAccount() {
        FastLoginHandler h = handler(0)
                .setFistFastEntryParams(app.getHost(), app.getToolPort(), app.getGameAccountInfo())
                .setIsFirstFastEntry(true);
        open(new FastStartSocketClient(app.getHost(), app.getToolPort(), "", h));
    }

    /** Starts the game again with its account; {@code retry} after a failed start. */
    public void doFastStart(boolean retry) {
        open(new FastStartSocketClient(app.getHost(), app.getToolPort(), TYPE_FAST_START, retry ? "retry" : "", handler(3)));
    }

    public void doAccountAssistant() {
        open(new FastStartSocketClient(app.getHost(), app.getToolPort(), TYPE_ACCOUNT_ASSISTANT, accountName(), handler(2)));
    }

    public void doGameRepair() {
        open(new FastStartSocketClient(app.getHost(), app.getToolPort(), TYPE_GAME_REPAIR, "", handler(4)));
    }

    public void release() {
        if (sideChannel != null) {
            sideChannel.closeSocket();
            sideChannel = null;
        }
    }
}
