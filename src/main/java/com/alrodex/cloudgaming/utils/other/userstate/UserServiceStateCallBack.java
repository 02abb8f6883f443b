/*
 * Reports a user service-state query as either the parsed state or an error message.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import com.alrodex.cloudgaming.bean.UserServiceState;

public interface UserServiceStateCallBack {

    void onSuccess(UserServiceState userServiceState);

    void onFail(String errorMsg);
}
