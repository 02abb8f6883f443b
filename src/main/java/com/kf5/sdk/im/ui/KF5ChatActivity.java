/*
 * Chat screen that turns connection, agent, queue, message and rating callbacks into updates of
 * the title, the input mode and the shared messageList. Most callbacks wrap their work in
 * runOnUiThread before touching views. After onConnected asks the presenter for an agent,
 * onCustomerLoaded parses the customer JSON and picks robot mode, human-agent mode, queue mode or
 * the no-agent modes; later onQueueUpdate, onQueueStatus, onAgentAssigned, onCancelQueue and
 * onAgentFailure move between these. Queue progress is kept as a "queue.waiting" entry in
 * messageList, written by updateQueueMessage and dropped by removeQueueMessages, which also keep
 * queueMessageShown in step. chatWithAgent is set true only when a non-robot agent is present;
 * chat end, disconnects, connection errors and timeouts clear it.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.ChatDbHelper;
import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.mvp.presenter.ChatPresenter;
import com.kf5.sdk.im.utils.ChatModeUtils;
import com.kf5.sdk.im.widget.ChatPopupWindow;
import com.kf5.sdk.system.utils.AgentJsonParser;
import com.kf5.sdk.system.utils.FileUtils;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class KF5ChatActivity extends BaseChatActivity {

    /**
     * Intent extra holding card content; onLoadResult turns it into a card message and then
     * removes the extra, so the card is shown once per intent.
     */
    public static final String CARD_MESSAGE_CONTENT_KEY = "card_message_content";

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void showRatingPopup() {
        // The popup is built on the first call with the rateLevelCount known then, and later calls
        // reuse that instance, so a later change to rateLevelCount does not rebuild it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow == null) {
                    mPopupWindow = new ChatPopupWindow(KF5ChatActivity.this, rateLevelCount);
                    mPopupWindow.setListener(KF5ChatActivity.this);
                }
                // Skips showPopup when the popup is already up, so repeated requests do not show
                // it twice.
                if (!mPopupWindow.isPopupShowing()) {
                    mPopupWindow.showPopup();
                }
            }
        });
    }

    @Override
    public void onChatEnded(String type) {
        // Only the agent flag is cleared here; the title and input layout stay as they were.
        chatWithAgent = false;
    }

    /**
     * These socket lifecycle callbacks are accepted but take no action on this screen.
     */
    @Override
    public void onReconnect(String type) {

    }

    @Override
    public void onReconnecting(String type) {

    }

    @Override
    public void onReconnectError(String type) {

    }

    @Override
    public void onReconnectFailed(String type) {

    }

    @Override
    public void onPing(String type) {

    }

    @Override
    public void onPong(String type) {

    }

    @Override
    public void onSocketEvent(String type) {

    }

    /**
     * For each recall with status 1, the first message in messageList with the same id that is not
     * yet recalled is marked in the database and in memory; recalls with another status, or with
     * no matching message, are skipped.
     */
    @Override
    public void onMessagesRecalled(List<IMMessage> recalls) {
        if (recalls != null && !recalls.isEmpty()) {
            boolean hasChanged = false;
            for (IMMessage imMessage : recalls) {
                int recallId = imMessage.getMessageId();
                int recallStatus = imMessage.getRecalledStatus();
                if (recallStatus == 1) {
                    for (IMMessage message : messageList) {
                        // The status check skips messages already marked, so the database is not
                        // written twice for one recall.
                        if (message.getMessageId() == recallId && message.getRecalledStatus() != recallStatus) {
                            ChatDbHelper.setMessageRecalled(KF5ChatActivity.this, recallId);
                            message.setRecalledStatus(1);
                            hasChanged = true;
                            break;
                        }
                    }
                }
            }
            // One refresh after the whole loop, not one per recall; posting with a delay of 0
            // queues it on the handler rather than running it inline.
            if (hasChanged) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.notifyDataSetInvalidated();
                    }
                }, 0);
            }
        }
    }

    /**
     * A null customer does nothing. Any exception while parsing or updating is printed, and the
     * steps after it are skipped.
     */
    @Override
    public void onCustomerLoaded(final String customer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != customer) {
                        prepareChat();
                        JSONObject json = JsonUtils.parseJson(customer);
                        JSONObject agent = JsonUtils.getJsonObject(json, "agent");
                        JSONObject setting = JsonUtils.getJsonObject(json, "setting");
                        // Stored for showRatingPopup, which passes it to the popup when the popup
                        // is first created.
                        rateLevelCount = JsonUtils.getInt(setting, "rate_level_count");
                        Agent newAgent = null;
                        // The agent is saved only when its id is positive, but newAgent is still
                        // used below to choose the mode even with a non-positive id.
                        if (agent != null && agent.length() > 0) {
                            newAgent = AgentJsonParser.getInstance().parseAgent(agent.toString());
                            if (newAgent.getId() > 0) {
                                ChatDbHelper.saveAgent(KF5ChatActivity.this, newAgent);
                            }
                        }
                        boolean newAgentStatus = JsonUtils.getBoolean(setting, "enable_robot");
                        // The robot is on only when both the caller's useRobot and the server's
                        // enable_robot are true.
                        robotEnabled = useRobot && newAgentStatus;
                        // Every branch below overwrites this title except the one that calls
                        // startQueue, where the allocating text stays.
                        setTitleContent(getString(R.string.kf5_allocating));
                        // Old queue entries are dropped before offline and recalled messages are
                        // fetched and the mode is chosen again.
                        removeQueueMessages();
                        ((ChatPresenter) presenter).fetchOfflineMessages();
                        ((ChatPresenter) presenter).fetchRecalledMessages();
                        // An agent object decides between robot and human by role; without one,
                        // queue_index above -1 means the visitor is queued, otherwise the
                        // chat-mode setting decides.
                        if (newAgent != null) {
                            if (TextUtils.equals("robot", newAgent.getRole())) {
                                chatWithAgent = false;
                                LogUtils.log("机器人状态");
                                setTitleContent(newAgent.getDisplayName());
                                inputLayout.showRobotView();
                            } else {
                                chatWithAgent = true;
                                LogUtils.log("人工客服聊天");
                                setTitleContent(newAgent.getDisplayName());
                                inputLayout.showAgentView();
                            }
                        } else {
                            chatWithAgent = false;
                            int index = JsonUtils.getInt(json, "queue_index");
                            if (index > -1) {
                                LogUtils.log("排队中。。。。。");
                                boolean queueWaitingNotify = JsonUtils.getBoolean(setting, "visitor_queue_notify");
                                setTitleContent(getString(R.string.kf5_queue_waiting));
                                // Example: queue_index 0 with visitor_queue_notify on shows
                                // position 1.
                                if (queueWaitingNotify) {
                                    // The 0-based queue_index is shown as a position, index + 1,
                                    // as onQueueUpdate and onQueueStatus do.
                                    updateQueueMessage(getString(R.string.kf5_update_queue_num, index + 1));
                                } else {
                                    updateQueueMessage(getString(R.string.kf5_update_queue));
                                }
                                inputLayout.showAgentView();
                            } else {
                                // When the chat is not in message-first mode, queueing starts at
                                // once; in message-first mode the screen only shows the
                                // message-first input and waits.
                                if (!ChatModeUtils.isMessageFirst(activity)) {
                                    LogUtils.log("无状态之先排队再发消息");
                                    startQueue();
                                    inputLayout.showAgentView();
                                } else {
                                    setTitleContent(getString(R.string.kf5_chat));
                                    inputLayout.showMessageFirstView();
                                    LogUtils.log("无状态之先发消息再排队");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConnectError(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatWithAgent = false;
                hideLoading();
                setTitleContent(getString(R.string.kf5_not_connected));
            }
        });
    }

    /**
     * Code 0 means the cancel worked: queue entries are removed and the title goes to the robot
     * name or the plain chat title, with the robot input shown only when the robot is on. Any
     * other code keeps the queue entries and shows the failure title.
     */
    @Override
    public void onCancelQueue(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    removeQueueMessages();
                    if (robotEnabled) {
                        setTitleContent(robotName);
                        inputLayout.showRobotView();
                    } else {
                        setTitleContent(getString(R.string.kf5_chat));
                    }
                } else {
                    setTitleContent(getString(R.string.kf5_cancel_queue_failed));
                }
            }
        });
    }

    /**
     * Filters incoming messages before adding them to the list.
     */
    @Override
    public void onReceiveMessages(List<IMMessage> messages) {
        List<IMMessage> displays = new ArrayList<>();
        for (IMMessage m : messages) {
            // A recalled message already in the list is only marked, not added again
            if (m.getRecalledStatus() == 1) {
                boolean contain = false;
                for (IMMessage queue : messageList) {
                    if (queue.getMessageId() == m.getMessageId()) {
                        queue.setRecalledStatus(1);
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    displays.add(m);
                }
            } else {
                displays.add(m);
            }
        }
        addMessages(displays);
    }

    /**
     * Only status 0 acts. The card is added 200 ms later through the handler, and removing the
     * extra keeps a repeated onLoadResult from adding it again.
     */
    @Override
    public void onLoadResult(int im_status) {
        if (im_status == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = getIntent();
                            if (intent != null && intent.hasExtra(CARD_MESSAGE_CONTENT_KEY)) {
                                String cardContent = intent.getStringExtra(CARD_MESSAGE_CONTENT_KEY);
                                IMMessage message = IMMessageBuilder.buildCardMessage(cardContent);
                                addMessages(Collections.singletonList(message));
                                intent.removeExtra(CARD_MESSAGE_CONTENT_KEY);
                            }
                        }
                    }, 200);
                }
            });
        }
    }

    /**
     * Runs on the calling thread, with no runOnUiThread, then asks the presenter for an agent,
     * passing whether the robot may be used.
     */
    @Override
    public void onConnected() {
        hideLoading();
        presenter.requestAgent(useRobot);
    }

    @Override
    public void onTitleChanged(String type) {
        setTitleContent(type);
    }

    @Override
    public void onDisconnect(String type) {
        chatWithAgent = false;
        hideLoading();
    }

    @Override
    public void onMessageListChanged() {
        notifyMessagesChanged();
    }

    /**
     * Changes only the first "queue.waiting" entry; when there is none, a new queue message is
     * appended. Either way the list is refreshed and queueMessageShown is set true.
     */
    private void updateQueueMessage(String content) {
        IMMessage queueMessage = null;
        for (IMMessage message : messageList) {
            if (TextUtils.equals("queue.waiting", message.getType())) {
                queueMessage = message;
                break;
            }
        }
        if (queueMessage != null) {
            queueMessage.setMessage(content);
        } else {
            Collections.addAll(messageList, IMMessageBuilder.buildSendQueueMessage(content));
        }
        notifyMessagesChanged();
        queueMessageShown = true;
    }

    /**
     * Matches are collected first and removed in one removeAll, because removing from messageList
     * while iterating over it would throw ConcurrentModificationException.
     */
    private void removeQueueMessages() {
        List<IMMessage> queueMessages = new ArrayList<>();
        for (IMMessage queueMessage : messageList) {
            if (TextUtils.equals("queue.waiting", queueMessage.getType())) {
                queueMessages.add(queueMessage);
            }
        }
        messageList.removeAll(queueMessages);
        notifyMessagesChanged();
        queueMessageShown = false;
    }

    private void handleSharedIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (TextUtils.equals(Intent.ACTION_SEND, action) && !TextUtils.isEmpty(type)) {
            if (TextUtils.equals("text/plain", type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(sharedText)) {
                    sendTextMessage(sharedText);
                }
            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    String realPath = FileUtils.getPathFromUri(activity, imageUri);
                    if (!TextUtils.isEmpty(realPath)) {
                        sendImageMessages(Collections.singletonList(new File(realPath)));
                    }
                }
            }
        }
    }

    @Override
    public void onQueueUpdate(final int index, final String ongoing_accept) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setTitleContent(getString(R.string.kf5_queue_waiting));
                    JSONObject queue = JsonUtils.parseJson(ongoing_accept);
                    // The position comes from the "index" field of ongoing_accept; this local
                    // index hides the method's index parameter inside the Runnable.
                    int index = JsonUtils.getInt(queue, "index");
                    String queueContent;
                    // Example: index 0 or below gets the text without a number; index 2 shows
                    // position 3.
                    if (index <= 0) {
                        queueContent = getString(R.string.kf5_update_queue);
                    } else {
                        queueContent = getString(R.string.kf5_update_queue_num, index + 1);
                    }
                    updateQueueMessage(queueContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Unlike onConnectError, this runs on the calling thread and leaves the title unchanged.
     */
    @Override
    public void onConnectTimeout(String error) {
        chatWithAgent = false;
        hideLoading();
    }


    @Override
    public void onAgentAssigned(final Agent newAgent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Queue entries are removed first, whatever the outcome.
                removeQueueMessages();
                // Only an agent with a positive id counts as assigned; a null agent or an id of 0
                // or below falls through to the robot or plain-chat fallback.
                if (newAgent != null && newAgent.getId() > 0) {
                    setTitleContent(newAgent.getDisplayName());
                    if (TextUtils.equals("robot", newAgent.getRole())) {
                        chatWithAgent = false;
                        inputLayout.showRobotView();
                    } else {
                        chatWithAgent = true;
                        inputLayout.showAgentView();
                    }
                } else {
                    chatWithAgent = false;
                    if (robotEnabled) {
                        // An empty robot name falls back to the plain chat title.
                        setTitleContent(TextUtils.isEmpty(robotName) ? getString(R.string.kf5_chat) : robotName);
                        inputLayout.showRobotView();
                    } else {
                        setTitleContent(getString(R.string.kf5_chat));
                        inputLayout.showAgentView();
                    }
                }
            }
        });
    }

    /**
     * Shared reset for a failed assignment: queue entries go, the title becomes the plain chat
     * title, the agent input is shown, then the failure type is passed on. The callers run it on
     * the UI thread.
     */
    private void handleAgentFailure(AgentFailureType failureType) {
        removeQueueMessages();
        setTitleContent(getString(R.string.kf5_chat));
        inputLayout.showAgentView();
        showAgentFailure(failureType);
    }

    @Override
    public void onAgentFailure(final AgentFailureType failureType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAgentFailure(failureType);
            }
        });
    }

    @Override
    public void onRatingItemClick(ChatPopupWindow window, int which) {
        // The popup is always dismissed; a negative which sends no rating.
        window.dismissPopup();
        if (which >= 0) {
            presenter.sendRating(which);
        }
    }


    /**
     * An "online" status with silent false shows position index + 1, for example index 0 shows 1;
     * a silent update leaves the queue message as it was. Any other status clears the agent flag
     * and takes the failure path with NO_AGENT_ONLINE.
     */
    @Override
    public void onQueueStatus(final String customer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    inputLayout.showAgentView();
                    JSONObject json = JsonUtils.parseJson(customer);
                    String status = JsonUtils.getString(json, "status");
                    if (TextUtils.equals("online", status)) {
                        boolean silent = JsonUtils.getBoolean(json, "silent");
                        if (!silent) {
                            int index = JsonUtils.getInt(json, "index");
                            updateQueueMessage(getString(R.string.kf5_update_queue_num, index + 1));
                        }
                    } else {
                        chatWithAgent = false;
                        setTitleContent(getString(R.string.kf5_no_agent_online));
                        handleAgentFailure(AgentFailureType.NO_AGENT_ONLINE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whatever the status value, the whole list is refreshed on the UI thread.
     */
    @Override
    public void onMessageStatusChanged(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyMessagesChanged();
            }
        });
    }
}
