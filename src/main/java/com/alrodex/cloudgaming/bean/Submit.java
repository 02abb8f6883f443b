package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of api/registration.
 */
public class Submit extends BaseResponse2 {

}
