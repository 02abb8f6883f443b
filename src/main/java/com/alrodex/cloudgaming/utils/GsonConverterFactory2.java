/*
 * Supplies Retrofit with Gson-backed converters built around one Gson instance. Response bodies
 * are decoded by a GsonResponseConverter for the declared return type, and request bodies are
 * serialized to JSON text. Each public method first calls PatchProxy.proxy; when the result
 * reports isSupported, the method returns that result and skips its own body. Instances are made
 * only through the create methods, which end in the private constructor's null check.
 */
package com.alrodex.cloudgaming.utils;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory2 extends Converter.Factory {
    /**
     * Passed to every PatchProxy.proxy call in this class; being public and static, it can be
     * assigned from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor, so it is non-null for the life of the factory and shared
     * by both converters.
     */
    private Gson gson;

    /**
     * Rejecting null here, with the message "Gson is Null", makes a bad factory fail when it is
     * built instead of on the first request or response.
     */
    private GsonConverterFactory2(Gson gson2) {
        if (gson2 != null) {
            this.gson = gson2;
            return;
        }
        throw new NullPointerException("Gson is Null");
    }

    /**
     * Uses a default-configured Gson, so no custom type adapters or naming policies take part in
     * conversion.
     */
    public static GsonConverterFactory2 create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2030, new Class[0],
                GsonConverterFactory2.class);
        if (result.isSupported) {
            return (GsonConverterFactory2) result.result;
        }
        return create(new Gson());
    }

    public static GsonConverterFactory2 create(Gson gson2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gson2}, null, changeQuickRedirect, true, 2031,
                new Class[]{Gson.class}, GsonConverterFactory2.class);
        if (result.isSupported) {
            return (GsonConverterFactory2) result.result;
        }
        return new GsonConverterFactory2(gson2);
    }

    /**
     * A converter is returned for every type and never null, so Retrofit does not fall through to
     * a factory registered after this one.
     */
    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect,
                false, 2032, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        if (result.isSupported) {
            return (Converter) result.result;
        }
        return new GsonResponseConverter<>(this.gson, type);
    }

    /**
     * Annotations are ignored and every type is accepted, so this factory also claims bodies that
     * a later factory might otherwise handle.
     */
    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit},
                this, changeQuickRedirect, false, 2033,
                new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        if (result.isSupported) {
            return (Converter) result.result;
        }
        // Request bodies are written as UTF-8 JSON by the same Gson, for the declared parameter type.
        return value -> RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), this.gson.toJson(value, type));
    }
}
