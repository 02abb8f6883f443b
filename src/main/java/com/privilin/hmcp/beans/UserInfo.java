package com.privilin.hmcp.beans;

/** The player: id and token passed to the cloud service. */
public class UserInfo {
    public String userId;
    public String userToken;

    @Override
    public String toString() {
        // Leaves out userToken, so logging a UserInfo does not print the token.
        return "UserInfo{userId=" + userId + "}";
    }
}
