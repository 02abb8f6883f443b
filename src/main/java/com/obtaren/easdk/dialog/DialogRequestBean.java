/*
 * Plain mutable bean adding a token, a user id and an integer newUser to what HttpBaseBean holds;
 * its getters and setters store and return values as given, with no checks.
 */
package com.obtaren.easdk.dialog;

import com.obtaren.easdk.bean.HttpBaseBean;

public class DialogRequestBean extends HttpBaseBean{

    private String token;

    private String userId;

    private int newUser;

    public int getNewUser() {
        return newUser;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
