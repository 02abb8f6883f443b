package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of the login-log report.
 */
public class Log extends BaseResponse2 {

}
