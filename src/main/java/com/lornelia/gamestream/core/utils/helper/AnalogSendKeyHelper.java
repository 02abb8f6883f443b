/*
 * Paces virtual key presses so they reach the stream one at a time. The sendKey overloads put
 * press and release beans on a shared concurrent queue. A single background thread takes one bean,
 * hands it to the KeyboardEventCallback given to init, and then waits 50 ms before taking the
 * next. init must run before any sendKey, because it creates the queue that the overloads lock on.
 * release stops the thread's loop and drops pending beans, and a later init builds a fresh thread.
 */
package com.lornelia.gamestream.core.utils.helper;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeySendBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnalogSendKeyHelper {

    private static AnalogSendKeyHelper INSTANCE = null;

    /**
     * Lazily creates the one shared helper; the second null check inside the class lock keeps two
     * racing first callers from each building an instance.
     */
    public static AnalogSendKeyHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalogSendKeyHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalogSendKeyHelper();
                }
            }
        }
        return INSTANCE;
    }

    /*
        存放连续的按下和抬起操作的队列，由发送线程每隔50ms取出一个发送
        */
    private ConcurrentLinkedQueue<KeySendBean> mKeySendQueue;
    private volatile boolean isSendKeyRunning;
    private KeySendThread mKeySendThread;
    private KeyboardEventCallback mCall;

    /**
     * 摇杆虚拟按键连续发送线程
     */
    class KeySendThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The loop runs until release clears the flag, and the 50 ms pause follows only a
            // poll, so beans leave the queue at most one per 50 ms.
            while (isSendKeyRunning) {
                if (!mKeySendQueue.isEmpty()) {
                    KeySendBean mKeySendBean = mKeySendQueue.poll();
                    if (mKeySendBean != null) {
                        // Type 1 beans carry a numeric code held as a String and go to onKey as an
                        // int; type 5 beans go to onRockerKey with the code string unchanged;
                        // other types are dropped.
                        if (mKeySendBean.getKeyType() == 1) {
                            if (mCall != null) {
                                mCall.onKey(mKeySendBean.isDown(), Integer.parseInt((String) mKeySendBean.getKeyCode()), mKeySendBean.isChecked());
                            }
                        } else if (mKeySendBean.getKeyType() == 5) {
                            if (mCall != null) {
                                mCall.onRockerKey(mKeySendBean.isDown(), (String) mKeySendBean.getKeyCode(), mKeySendBean.isChecked());
                            }
                        }
                    }
                    try {
                        //休眠50毫秒
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isInit;

    private void initAndStartSendThread() {
        if (mKeySendQueue == null) {
            mKeySendQueue = new ConcurrentLinkedQueue<>();
        }
        // A Thread can be started only once, so after release (which clears isInit) a new thread
        // object is made instead of reusing the finished one.
        if (mKeySendThread == null || !isInit) {
            mKeySendThread = new KeySendThread();
        }
        // Set before start(), so the new thread reads true on its first loop check.
        isSendKeyRunning = true;
        if (!mKeySendThread.isAlive()) {
            mKeySendThread.start();
        }
    }

    public void init(KeyboardEventCallback keyboardEventCallback) {
        this.mCall = keyboardEventCallback;
        initAndStartSendThread();
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    public void release() {
        isSendKeyRunning = false;
        if (mKeySendQueue != null) {
            mKeySendQueue.clear();
        }
        isInit = false;
    }


    /**
     * With checked 0, queues a press and then a release of the same key, which the send thread
     * delivers 50 ms apart as one tap; any other value queues nothing.
     */
    public void sendKey(String key, int checked) {
        // Holding the queue's lock keeps each call's beans adjacent and in order when several
        // threads call sendKey at once.
        synchronized (mKeySendQueue) {
            if (checked == 0) {
                mKeySendQueue.add(new KeySendBean<>(KeyCodeUtil.getKeyCode(key), 1, true));
                mKeySendQueue.add(new KeySendBean<>(KeyCodeUtil.getKeyCode(key), 1, false));
            }
        }
    }

    public void sendKey(String key, int checked, boolean down) {
        synchronized (mKeySendQueue) {
            if (checked == 0)
                mKeySendQueue.add(new KeySendBean<>(KeyCodeUtil.getKeyCode(key), 1, down));
        }
    }

    public void sendKey(List<String> keys, int checked) {
        if (CommonUtils.isListEmpty(keys)) {
            return;
        }
        synchronized (mKeySendQueue) {
            // With checked 2, every press is queued before any release, so keys A and B go out as
            // A down, B down, A up, B up at 50 ms steps and are held together as a chord.
            if (2 == checked) {
                for (int i = 0; i < keys.size(); i++) {
                    mKeySendQueue.add(new KeySendBean<>(KeyCodeUtil.getKeyCode(keys.get(i)), 1, true));
                }
                for (int j = 0; j < keys.size(); j++) {
                    mKeySendQueue.add(new KeySendBean<>(KeyCodeUtil.getKeyCode(keys.get(j)), 1, false));
                }
            }
        }
    }

}
