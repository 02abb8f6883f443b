/*
 * Shows queued dialogs one at a time through one shared instance. enqueue adds a request to a
 * thread-safe FIFO queue and shows it at once when nothing is on screen. The showing flag turns
 * true when a request's builder is shown and stays true until onDialogClosed clears it and shows
 * the next request. Every public method is synchronized on the instance.
 */
package com.alrodex.cloudgaming.widget.dialog.single.manger;

import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DialogManager2 {

    private volatile boolean showing = false;

    private ConcurrentLinkedQueue<DialogRequest> queue;


    private DialogManager2() {
        queue = new ConcurrentLinkedQueue<>();
    }

    public static DialogManager2 getInstance() {
        return SingletonHolder.instance;
    }

    private synchronized void showNextIfIdle() {
        if (!showing) {
            showNext();
        }
    }

    private synchronized void showNext() {

        // poll returns null on an empty queue, which leaves showing false so the next enqueue
        // shows its request directly.
        DialogRequest request = queue.poll();
        if (request == null) {
            return;
        }

        SingleDialog.Builder callback = request.getCallback();
        // A request without a builder is removed from the queue and dropped, and showing does not
        // change.
        if (callback != null) {
            showing = true;
            //现在开始显示了 给callback
            MLog.e("--DialogManger-->", "--显示Dialog-->");
            callback.show();
        }
    }

    public synchronized ConcurrentLinkedQueue<DialogRequest> getQueue() {
        return queue;
    }

    public synchronized boolean enqueue(DialogRequest request) {
        MLog.e("--DialogManger-->", "--Dialog添加到队列-->");
        boolean success = queue.offer(request);
        showNextIfIdle();   // 如果dialog没有显示 则显示
        return success;
    }

    public synchronized void remove(DialogRequest request) {
        if (queue == null) {
            return;
        }
        if (queue.contains(request)) {
            queue.remove(request);
        }
    }

    public synchronized void clearQueue() {
        if (queue != null && queue.size() >= 1) {
            for (Iterator<DialogRequest> it = queue.iterator(); it.hasNext(); ) {
                DialogRequest d = it.next();
                it.remove();
            }
        }
    }

    // 结束dialog显示
    public synchronized void onDialogClosed() {
        MLog.e("--DialogManger-->", "--结束Dialog显示-->");
        // Must run each time a shown dialog closes; otherwise showing stays true and queued
        // requests are never shown.
        showing = false;
        showNext();
    }

    private static class SingletonHolder {
        private static DialogManager2 instance = new DialogManager2();

    }
}
