// Stand-in for the phone-number-auth SDK's callback runner: a task bound to the listener it answers,
// whose body (a()) runs when the task runs.
package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class CallbackRunner {
    private CallbackRunner() {
    }

    public abstract static class ListenerTask implements Runnable {
        protected final TokenResultListener listener;

        protected ListenerTask(TokenResultListener listener) {
            this.listener = listener;
        }

        protected abstract void a();

        @Override
        public void run() {
            a();
        }
    }
}
