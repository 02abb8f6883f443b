/*
 * Decodes a Retrofit HTTP response body using Gson, returning the parsed target type on success or
 * throwing on an error status. The body text is read once and parsed into Response to read its
 * status. That same text is then parsed either into the target type or into ErrorResponse, whose
 * status and message go into an ErrorDetailException. convert is the Retrofit entry point; it only
 * casts the value and delegates to parseResponse.
 */
package com.alrodex.cloudgaming.utils;

import com.google.gson.Gson;
import com.alrodex.cloudgaming.bean.ErrorResponse;
import com.alrodex.cloudgaming.bean.Response;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.utils.exception.ErrorDetailException;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseConverter<T> implements Converter {


    private final Gson gson;
    /**
     * Target type for successful bodies; its toString is also matched against the UserInfo class
     * name in the 202 check.
     */
    private final Type type;
    private String logTag = "GsonResponseBodyConverter";

    public GsonResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    public T parseResponse(ResponseBody t) throws IOException {
        // string() consumes the body stream, so the text is kept in a local and parsed up to twice
        // from it.
        String response = t.string();
        LogUtil.logVerbose(logTag, "response---" + response);
        //状态码为200，或为202且目标类型为UserInfo时，返回业务数据
        Response r = gson.fromJson(response, Response.class);
        // A body with status 202 for a target of Response<UserInfo>, whose type string contains
        // the UserInfo class name, returns data; status 202 for any other type throws.
        if (r.getStatus() == 200
                || (r.getStatus() == 202 && type != null && type.toString().contains(UserInfo.class.getName()))) {
            return gson.fromJson(response, type);
        } else {
            LogUtil.logVerbose(logTag, "request err ");
            ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);
            throw new ErrorDetailException(errorResponse.getStatus(), errorResponse.getMessage());
        }

    }

    @Override
    public Object convert(Object value) throws IOException {
        return parseResponse((ResponseBody) value);
    }
}
