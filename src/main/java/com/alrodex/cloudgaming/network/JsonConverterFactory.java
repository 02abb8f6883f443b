/*
 * Supplies Retrofit with Gson-backed converters that turn response bodies into objects and objects
 * into JSON request bodies. responseBodyConverter and requestBodyConverter look up a TypeAdapter
 * for the requested type from the shared Gson and wrap it in an inner converter; Retrofit then
 * calls convert, which hands off to readResponse or toRequestBody. Both directions use lenient
 * readers and writers, and without a patch neither factory method returns null, so this factory
 * takes every type Retrofit offers it.
 */
package com.alrodex.cloudgaming.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * json转换工厂类
 */
public class JsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向

    public static JsonConverterFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 324, new Class[0], JsonConverterFactory.class);
        return proxy.isSupported ? (JsonConverterFactory) proxy.result : create(new Gson());
    }

    /**
     * A null Gson is rejected by the constructor with a NullPointerException.
     */
    public static JsonConverterFactory create(Gson gson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 325, new Class[]{Gson.class}, JsonConverterFactory.class);
        return proxy.isSupported ? (JsonConverterFactory) proxy.result : new JsonConverterFactory(gson);
    }

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, annotationArr, retrofit}, this, changeQuickRedirect, false, 326, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        return proxy.isSupported ? (Converter) proxy.result : new ResponseBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, annotationArr, annotationArr2, retrofit}, this, changeQuickRedirect, false, 327, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        return proxy.isSupported ? (Converter) proxy.result : new RequestBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the factory that created it.
     */
    public class ResponseBodyConverter<T> implements Converter {
        public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        ResponseBodyConverter(Gson gson2, TypeAdapter<T> typeAdapter) {
            this.gson = gson2;
            this.adapter = typeAdapter;
        }

        /**
         * Reads one whole JSON value with the adapter and closes the body in the finally block, so
         * the body is released even when parsing throws; an empty body fails with an EOFException,
         * which is an IOException.
         */
        public T readResponse(ResponseBody responseBody) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{responseBody}, this, changeQuickRedirect, false, 330, new Class[]{ResponseBody.class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
            JsonReader newJsonReader = this.gson.newJsonReader(responseBody.charStream());
            // Lenient mode accepts input that strict JSON refuses, such as unquoted names and
            // single-quoted strings.
            newJsonReader.setLenient(true);
            try {
                return this.adapter.read(newJsonReader);
            } finally {
                responseBody.close();
            }
        }

        @Override
        public Object convert(Object value) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 331, new Class[]{Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return readResponse((ResponseBody) value);
        }
    }

    public class RequestBodyConverter<T> implements Converter {
        public static ChangeQuickRedirect changeQuickRedirect; // Robust 热修复重定向
        private final MediaType mediaType;
        private final Charset charset;
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestBodyConverter(Gson gson2, TypeAdapter<T> typeAdapter) {
            this.mediaType = MediaType.parse("application/json; charset=UTF-8");
            this.charset = Charset.forName("UTF-8");
            this.gson = gson2;
            this.adapter = typeAdapter;
        }

        @Override
        public Object convert(Object value) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 329, new Class[]{Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return toRequestBody((T) value);
        }

        public RequestBody toRequestBody(T t) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 328, new Class[]{Object.class}, RequestBody.class);
            if (proxy.isSupported) {
                return (RequestBody) proxy.result;
            }
            // The JSON is written as UTF-8 into an in-memory okio Buffer, so the whole body exists
            // before the request is sent.
            Buffer okioBuffer = new Buffer();
            JsonWriter newJsonWriter = this.gson.newJsonWriter(new OutputStreamWriter(okioBuffer.outputStream(), this.charset));
            // Lenient writing allows NaN and infinite numbers, which strict mode rejects.
            newJsonWriter.setLenient(true);
            this.adapter.write(newJsonWriter, t);
            // Closing the writer flushes the OutputStreamWriter's buffered characters into the
            // okio Buffer; without it the body would be empty or cut short.
            newJsonWriter.close();
            // readByteString drains the buffer into an immutable ByteString, so the RequestBody
            // can be written more than once, for example on a retry.
            return RequestBody.create(this.mediaType, okioBuffer.readByteString());
        }
    }
}
