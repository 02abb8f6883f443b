package com.lornelia.gamestream.core.widget.messageview;

import java.util.LinkedList;

/**
 * The queue of broadcast ("radio") messages: one is shown at a time, the ones arriving meanwhile
 * wait here in order.
 */
public class RadioMsgHelper {

    /** A broadcast: title and content; click type 2 opens jump_link when tapped. */
    public static class BaseBean {
        private String title;
        private String content;
        private int click_type;
        private String jump_link;

        public int getClick_type() {
            return click_type;
        }

        public String getJump_link() {
            return jump_link;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /** A pushed message: its type (push radio, recharge guide, ...) and payload. */
    public static class MessagBean<T extends BaseBean> {
        private String type;
        private T data;

        public String getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * First in, first out: offer adds at the tail and poll takes from the head.
     */
    private final LinkedList<MessagBean> queue = new LinkedList<>();
    /**
     * The queue never sets this flag itself; callers set it around showing a message.
     */
    private boolean showing;

    public void addQueue(MessagBean bean) {
        if (bean != null) {
            // Null messages are dropped, so a null from getQueueData always means the queue is
            // empty.
            queue.offer(bean);
        }
    }

    public MessagBean getQueueData() {
        // Removes and returns the oldest message, or null when the queue is empty.
        return queue.poll();
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public void clearQueue() {
        queue.clear();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
