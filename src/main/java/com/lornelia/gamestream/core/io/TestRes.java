package com.lornelia.gamestream.core.io;

/**
 * 试玩用户登录获取信息返回结果
 */

public class TestRes {
    /**
     * Set by setFreeUser, but isFreeUser does not read it.
     */
    private boolean freeUser;

    public void setFreeUser(boolean freeUser) {
        this.freeUser = freeUser;
    }

    public boolean isFreeUser() {
        return true;
    }

}
