package com.kf5.sdk.im.mvp.presenter;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.IMMessageBuilder;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.im.mvp.view.IChatView;
import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.utils.AgentJsonParser;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The chat connection: a socket.io socket to the chat server of the SDK settings
 * (SPUtils.getChatAddress), identified by the signed-in user's token. Requests are events answered
 * through acks; the server also pushes messages, agent assignment, queue updates, recalls and
 * rating requests. Everything is passed to the chat view.
 */
public class ChatPresenter extends BasePresenter<IChatView> {
    private final ArrayList<SelectAgentGroupItem> agentGroups = new ArrayList<>();
    private Socket socket;

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public void connect() {
        if (socket != null) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.query = "token=" + SPUtils.getUserToken();
            options.forceNew = true;
            options.reconnectionAttempts = 5;
            options.timeout = 15000;
            socket = IO.socket(SPUtils.getChatAddress(), options);
        } catch (Exception e) {
            if (isViewAttached()) {
                getMvpView().onConnectError(String.valueOf(e.getMessage()));
            }
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (isViewAttached()) {
                    getMvpView().onConnected();
                }
            }
        });
        on(Socket.EVENT_CONNECT_ERROR, 0);
        on(Socket.EVENT_CONNECT_TIMEOUT, 1);
        on(Socket.EVENT_DISCONNECT, 2);
        on(Socket.EVENT_RECONNECT, 3);
        on(Socket.EVENT_RECONNECTING, 4);
        on(Socket.EVENT_RECONNECT_ERROR, 5);
        on(Socket.EVENT_RECONNECT_FAILED, 6);
        on(Socket.EVENT_PING, 7);
        on(Socket.EVENT_PONG, 8);
        socket.on("messages", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (isViewAttached() && args.length > 0 && args[0] instanceof JSONArray) {
                    getMvpView().onReceiveMessages(parseMessages((JSONArray) args[0]));
                }
            }
        });
        socket.on("recall", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (isViewAttached() && args.length > 0 && args[0] instanceof JSONArray) {
                    getMvpView().onMessagesRecalled(parseMessages((JSONArray) args[0]));
                }
            }
        });
        socket.on("agent_assigned", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
                JSONObject agent = data.optJSONObject("agent");
                Agent parsed = agent == null ? null : AgentJsonParser.getInstance().parseAgent(agent.toString());
                if (isViewAttached()) {
                    getMvpView().onAgentAssigned(parsed);
                }
            }
        });
        socket.on("queue_update", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
                if (isViewAttached()) {
                    getMvpView().onQueueUpdate(data.optInt("index"), data.toString());
                }
            }
        });
        socket.on("rating_request", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (isViewAttached()) {
                    getMvpView().showRatingPopup();
                }
            }
        });
        socket.on("chat_ended", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (isViewAttached()) {
                    getMvpView().onChatEnded("chat_ended");
                }
            }
        });
        socket.connect();
    }

    private void on(final String event, final int kind) {
        socket.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                IChatView view = getMvpView();
                if (view == null) {
                    return;
                }
                String text = args.length > 0 ? String.valueOf(args[0]) : event;
                switch (kind) {
                    case 0: view.onConnectError(text); break;
                    case 1: view.onConnectTimeout(text); break;
                    case 2: view.onDisconnect(text); break;
                    case 3: view.onReconnect(text); break;
                    case 4: view.onReconnecting(text); break;
                    case 5: view.onReconnectError(text); break;
                    case 6: view.onReconnectFailed(text); break;
                    case 7: view.onPing(text); break;
                    default: view.onPong(text); break;
                }
                view.onSocketEvent(event);
            }
        });
    }

    static List<IMMessage> parseMessages(JSONArray array) {
        List<IMMessage> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(IMMessageBuilder.fromJson(o));
            }
        }
        return list;
    }

    private interface Answer {
        void on(JSONObject data);
    }

    private void request(String event, JSONObject data, final Answer answer) {
        if (socket == null) {
            return;
        }
        socket.emit(event, new Object[]{data == null ? new JSONObject() : data}, new Ack() {
            @Override
            public void call(Object... args) {
                if (isViewAttached()) {
                    answer.on(args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject());
                }
            }
        });
    }

    /** Asks for the visitor's agent and settings; useRobot lets a robot serve first. */
    public void requestAgent(boolean useRobot) {
        JSONObject data = new JSONObject();
        try {
            data.put("robot", useRobot);
        } catch (Exception ignored) {
        }
        request("get_customer", data, new Answer() {
            @Override
            public void on(JSONObject json) {
                JSONObject setting = json.optJSONObject("setting");
                JSONArray groups = setting == null ? null : setting.optJSONArray("assign_groups");
                agentGroups.clear();
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject g = groups.optJSONObject(i);
                    agentGroups.add(new SelectAgentGroupItem(g.optString("key"), g.optString("title"), g.optString("description")));
                }
                getMvpView().onCustomerLoaded(json.toString());
            }
        });
    }

    /** Loads the messages kept on the server, then reports load status 0. */
    public void fetchOfflineMessages() {
        request("history", null, new Answer() {
            @Override
            public void on(JSONObject json) {
                List<IMMessage> list = parseMessages(json.optJSONArray("messages"));
                if (!list.isEmpty()) {
                    getMvpView().onReceiveMessages(list);
                }
                getMvpView().onLoadResult(0);
            }
        });
    }

    public void fetchRecalledMessages() {
        request("recalled", null, new Answer() {
            @Override
            public void on(JSONObject json) {
                getMvpView().onMessagesRecalled(parseMessages(json.optJSONArray("messages")));
            }
        });
    }

    /** The groups of agents the visitor chooses from before queueing (the server's "assign_groups"); empty when it offers none. */
    public ArrayList<SelectAgentGroupItem> getAgentGroups() {
        return agentGroups;
    }

    /** Asks for a human agent, of the given group when the visitor chose one (else null). */
    public void queueUp(String groupKey) {
        JSONObject data = new JSONObject();
        try {
            data.put("group", groupKey);
        } catch (Exception ignored) {
        }
        request("queue", data, new Answer() {
            @Override
            public void on(JSONObject json) {
                getMvpView().onQueueStatus(json.toString());
            }
        });
    }

    public void cancelQueue() {
        request("cancel_queue", null, new Answer() {
            @Override
            public void on(JSONObject json) {
                getMvpView().onCancelQueue(json.optInt("error", -1));
            }
        });
    }

    /** Sends a visitor message; its status (and server id) is set from the answer. */
    public void sendMessage(final IMMessage message) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", message.getType()).put("content", message.getMessage());
        } catch (Exception ignored) {
        }
        if (!isConnected()) {
            message.setStatus(IMMessage.STATUS_FAILED);
            if (isViewAttached()) {
                getMvpView().onMessageStatusChanged(IMMessage.STATUS_FAILED);
            }
            return;
        }
        request("message", data, new Answer() {
            @Override
            public void on(JSONObject json) {
                if (json.optInt("error", -1) == 0) {
                    message.setMessageId(json.optInt("id"));
                    message.setStatus(IMMessage.STATUS_SUCCESS);
                } else {
                    message.setStatus(IMMessage.STATUS_FAILED);
                }
                getMvpView().onMessageStatusChanged(message.getStatus());
            }
        });
    }

    /** Rates the chat with the chosen level (0 = best). */
    public void sendRating(int rating) {
        JSONObject data = new JSONObject();
        try {
            data.put("rating", rating);
        } catch (Exception ignored) {
        }
        request("rating", data, new Answer() {
            @Override
            public void on(JSONObject json) {
                getMvpView().onRatingResult(json.optInt("error", -1) == 0);
            }
        });
    }

    public void disconnect() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
