package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * The envelope read first to learn the status of an answer.
 */
public class Response extends BaseResponse2 {

}
