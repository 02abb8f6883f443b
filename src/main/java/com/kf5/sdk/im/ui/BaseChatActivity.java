package com.kf5.sdk.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.adapter.MessageAdapter;
import com.kf5.sdk.im.entity.AgentFailureType;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.mvp.presenter.ChatPresenter;
import com.kf5.sdk.im.mvp.view.IChatView;
import com.kf5.sdk.im.widget.ChatInputLayout;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.kf5.sdk.im.widget.ChatPopupWindow;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.internet.HttpRequestManager;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen's frame: message list, input bar, title, and the chat presenter that holds the
 * socket. The subclass reacts to the presenter's callbacks (IChatView). "use_robot" (default
 * true) lets a robot answer before an agent is asked for.
 */
public abstract class BaseChatActivity extends BaseMVPActivity<ChatPresenter, IChatView>
        implements IChatView, ChatPopupWindow.OnRatingItemClickListener {
    public static final String USE_ROBOT_KEY = "use_robot";

    /**
     * Presenter callbacks come on the socket's thread. UI changes must be posted here or through
     * runOnUiThread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared with the adapter. Every change is followed by notifyDataSetChanged on the UI thread.
     */
    protected final List<IMMessage> messageList = Collections.synchronizedList(new ArrayList<IMMessage>());
    protected MessageAdapter messageAdapter;
    protected ChatInputLayout inputLayout;
    protected ListView listView;
    protected ChatPopupWindow mPopupWindow;
    /**
     * ChatPopupWindow treats any value other than 2 or 5 as 3 levels.
     */
    protected int rateLevelCount = 3;
    protected boolean chatWithAgent;
    protected boolean robotEnabled;
    protected boolean useRobot = true;
    protected String robotName;
    protected boolean queueMessageShown;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_kf5_chat;
    }

    @Override
    protected TitleBarProperty createTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_chat)).setRightViewVisible(false).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useRobot = getIntent().getBooleanExtra(USE_ROBOT_KEY, true);
        robotName = getString(R.string.kf5_robot);
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.kf5_chat_list);
        messageAdapter = new MessageAdapter(this, messageList);
        listView.setAdapter(messageAdapter);
        // The "no agent online, leave a message" notice opens the feedback page, where the message
        // is left as a ticket.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IMMessage m = (IMMessage) messageAdapter.getItem(position);
                // Matched by text, so any message with exactly this text opens the feedback page,
                // one the visitor typed included.
                if (getString(R.string.kf5_no_agent_online_leave_message).equals(m.getMessage())) {
                    startActivity(new Intent(BaseChatActivity.this, FeedBackActivity.class));
                }
            }
        });
        inputLayout = (ChatInputLayout) findViewById(R.id.kf5_chat_input_layout);
        inputLayout.setOnButtonClickListener(this);
        showLoading(getString(R.string.kf5_connecting));
        // Must stay paired with the unregisterReceiver in onDestroy. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(agentGroupReceiver, new IntentFilter("com.chosen.kf5sdk.SELECT_AGENT_GROUP"));
    }

    @Override
    public Loader<ChatPresenter> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, new PresenterFactory<ChatPresenter>() {
            @Override
            public ChatPresenter create() {
                return new ChatPresenter();
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<ChatPresenter> loader, ChatPresenter data) {
        super.onLoadFinished(loader, data);
        // A presenter kept by the loader across a configuration change still holds its socket, so
        // it only asks for the agent again. A fresh one connects first.
        if (!presenter.isConnected()) {
            presenter.connect();
        } else {
            presenter.requestAgent(useRobot);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(agentGroupReceiver);
        // Only when finishing. On a configuration change the loader keeps the presenter and its
        // socket alive.
        if (isFinishing() && presenter != null) {
            presenter.disconnect();
        }
        if (mPopupWindow != null && mPopupWindow.isPopupShowing()) {
            mPopupWindow.dismissPopup();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kf5_chat_send_btn) {
            String text = inputLayout.getEditText().getText().toString();
            // Whitespace-only input is ignored and left in the field. Other text is sent
            // untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            inputLayout.getEditText().setText("");
            sendTextMessage(text);
            // In message-first mode the first visitor message also starts queueing. This repeats
            // until queueMessageShown is set or an agent is chatting.
            if (inputLayout.getMode() == ChatInputLayout.MODE_MESSAGE_FIRST && !chatWithAgent && !queueMessageShown) {
                startQueue();
            }
        } else if (id == R.id.kf5_chat_transfer_agent) {
            startQueue();
        } else if (id == R.id.kf5_chat_rate) {
            if (chatWithAgent) {
                showRatingPopup();
            } else {
                showToast(getString(R.string.kf5_rate_after_chat));
            }
        }
    }

    /** Ready for a new chat state: connected and loaded. */
    protected void prepareChat() {
        hideLoading();
    }

    protected void setTitleContent(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * Asks the server for a human agent. Where the server offers groups of agents, the visitor
     * first picks one (AgentGroupChoseActivity answers by broadcast).
     */
    protected void startQueue() {
        // The groups come from the last get_customer answer. The chooser's pick arrives through
        // agentGroupReceiver.
        if (!presenter.getAgentGroups().isEmpty()) {
            startActivity(new Intent(this, AgentGroupChoseActivity.class)
                    .putParcelableArrayListExtra(AgentGroupChoseActivity.OPTIONS_LIST_KEY, presenter.getAgentGroups()));
        } else {
            presenter.queueUp(null);
        }
    }

    private final BroadcastReceiver agentGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "data_key" gives null, which queues without a group.
            presenter.queueUp(intent.getStringExtra("data_key"));
        }
    };

    protected void addMessages(final List<IMMessage> messages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.addAll(messages);
                messageAdapter.notifyDataSetChanged();
                listView.setSelection(messageAdapter.getCount() - 1);
            }
        });
    }

    protected void notifyMessagesChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void sendTextMessage(String text) {
        IMMessage message = IMMessageBuilder.buildSendTextMessage(text);
        addMessages(Collections.singletonList(message));
        presenter.sendMessage(message);
    }

    /** Uploads each image, then sends it as an image message naming the upload. */
    protected void sendImageMessages(List<File> files) {
        for (final File file : files) {
            // Shown at once with the file name as content. After upload the content becomes the
            // attachment token, and only then is the message sent.
            final IMMessage message = IMMessageBuilder.buildSendImageMessage(file.getName());
            addMessages(Collections.singletonList(message));
            HttpRequestManager.upload("/api/v2/attachments/upload", null, Collections.singletonList(file), new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String token = JsonUtils.getJsonObject(JsonUtils.parseJson(result), "data")
                                .getJSONArray("attachments").getJSONObject(0).getString("token");
                        message.setMessage(token);
                        presenter.sendMessage(message);
                    } catch (Exception e) {
                        // A result that does not parse is treated like a failed upload, so the
                        // message is marked failed.
                        onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(String error) {
                    message.setStatus(IMMessage.STATUS_FAILED);
                    notifyMessagesChanged();
                }
            });
        }
    }

    protected void showAgentFailure(AgentFailureType failureType) {
        int text;
        switch (failureType) {
            case NOT_IN_SERVICE_TIME:
                text = R.string.kf5_not_in_service_time;
                break;
            case QUEUE_TOO_LONG:
            // Both queue failures show the busy text. Every other type shows the leave-message
            // notice, which opens the feedback page when tapped.
            case WAITING_IN_QUEUE_FAILURE:
                text = R.string.kf5_agent_busy;
                break;
            default:
                text = R.string.kf5_no_agent_online_leave_message;
                break;
        }
        addMessages(Collections.singletonList(IMMessageBuilder.buildSystemMessage(getString(text))));
    }

    @Override
    public void onRatingResult(final boolean success) {
        if (success) {
            addMessages(Collections.singletonList(IMMessageBuilder.buildSystemMessage(getString(R.string.kf5_rating_successfully))));
        } else {
            showToast(getString(R.string.kf5_rating_failed));
        }
    }
}
