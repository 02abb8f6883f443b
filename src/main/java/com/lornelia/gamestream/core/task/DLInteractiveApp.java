/*
 * Singleton forwarder for IInteractiveApp calls: init stores a delegate, and each interface method
 * passes its arguments to it, doing nothing while no delegate is set.
 */
package com.lornelia.gamestream.core.task;

public class DLInteractiveApp implements IInteractiveApp {
    private IInteractiveApp mInteractiveApp;
    public static DLInteractiveApp INSTANCE;

    /**
     * Creation happens inside the class lock after a second null check.
     */
    public static DLInteractiveApp getInstance() {
        if(INSTANCE == null) {
            synchronized (DLInteractiveApp.class) {
                if(INSTANCE == null) {
                    INSTANCE = new DLInteractiveApp();
                }
            }
        }
        return INSTANCE;
    }

    public void init(IInteractiveApp interactiveApp) {
        this.mInteractiveApp = interactiveApp;
    }

    @Override
    public void startWebViewActivity(String packageName, String title, boolean isMgame, String url) {
        // A missing delegate is ignored silently here, whereas DLUMshare throws in the same
        // situation.
        if(mInteractiveApp != null) {
            mInteractiveApp.startWebViewActivity(packageName, title, isMgame, url);
        }
    }

    @Override
    public void finishWebView() {
        if(mInteractiveApp != null) {
            mInteractiveApp.finishWebView();
        }
    }

    @Override
    public void playDecodeAudio(short[] data) {
        if(mInteractiveApp != null) {
            mInteractiveApp.playDecodeAudio(data);
        }
    }
}
