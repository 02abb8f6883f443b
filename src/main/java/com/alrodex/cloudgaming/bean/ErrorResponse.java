package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * The envelope of a refused request: its status and the message to show.
 */
public class ErrorResponse extends BaseResponse2 {

}
