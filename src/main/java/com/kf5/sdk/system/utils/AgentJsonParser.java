package com.kf5.sdk.system.utils;

import com.kf5.sdk.im.entity.Agent;

import org.json.JSONObject;

/** Reads an agent from the server's JSON. */
public final class AgentJsonParser {
    private static final AgentJsonParser INSTANCE = new AgentJsonParser();

    private AgentJsonParser() {
    }

    public static AgentJsonParser getInstance() {
        return INSTANCE;
    }

    public Agent parseAgent(String json) {
        Agent agent = new Agent();
        try {
            JSONObject o = new JSONObject(json);
            agent.setId(o.optInt("id"));
            agent.setRole(o.optString("role"));
            agent.setName(o.optString("name"));
            agent.setDisplayName(o.optString("display_name", o.optString("name")));
            agent.setPhoto(o.optString("photo"));
        } catch (Exception ignored) {
        }
        return agent;
    }
}
