/*
 * Plugs Gson into Retrofit as a converter factory. For each request or response type it fetches a
 * Gson TypeAdapter and wraps it in a converter that either writes a value as UTF-8 JSON into a
 * request body or reads a response body into a value. Both directions run Gson in lenient mode.
 * Every method first offers its call to the Robust PatchProxy hook and runs its own body only when
 * the result is not marked supported.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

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
import java.io.Writer;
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
 * 自定义
 */
public class GsonConverterFactory extends Converter.Factory {
    /**
     * Static patch hook shared by all instances and passed to every PatchProxy.proxy call in the
     * outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create() {
        // When the proxy marks its result as supported, that result is returned instead; otherwise
        // a factory around a new default Gson is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2645, new Class[0], GsonConverterFactory.class);
        if (result.isSupported)
            return (GsonConverterFactory) result.result;
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 2646, new Class[]{Gson.class}, GsonConverterFactory.class);
        if (result.isSupported)
            return (GsonConverterFactory) result.result;
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Rejects null here, so create(null) fails at once with NullPointerException rather than
        // later inside a converter.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, 2647, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        if (proxyResult.isSupported)
            return ((Converter) proxyResult.result);
        // The adapter is looked up once per converter and reused by every later convert call on
        // that converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, 2648, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        if (proxyResult.isSupported)
            return ((Converter) proxyResult.result);
        // Same lookup for outgoing bodies, used only for parameters Retrofit sends through a
        // request-body converter; FieldMap form fields go through string conversion instead.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    public static class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Every body produced is labelled as JSON in UTF-8, matching the charset the writer below
         * encodes with.
         */
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 2649, new Class[]{Object.class}, RequestBody.class);
            if (proxyResult.isSupported)
                return ((RequestBody) proxyResult.result);
            Buffer buffer = new Buffer();
            // Writes through an OutputStreamWriter into an in-memory okio Buffer, so the JSON goes
            // straight to UTF-8 bytes.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            jsonWriter.setLenient(true);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter; without it, buffered
            // characters could be missing from the bytes read on the next line.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }

    public static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 2652, new Class[]{Object.class}, Object.class);
            if (proxyResult.isSupported)
                return ((T) proxyResult.result);
            // Hands off to readBody, which has its own patch hook, so a patch can replace either
            // step.
            return readBody(value);
        }

        public T readBody(ResponseBody value) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 2651, new Class[]{ResponseBody.class}, Object.class);
            if (proxyResult.isSupported)
                return ((T) proxyResult.result);
            // charStream decodes with the charset from the response Content-Type and falls back to
            // UTF-8; lenient mode accepts input that strict parsing rejects, such as unquoted
            // names.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            jsonReader.setLenient(true);
            try {
                return adapter.read(jsonReader);
            } finally {
                // Closing in finally releases the body even when the adapter throws on malformed
                // JSON.
                value.close();
            }
        }
    }
}
