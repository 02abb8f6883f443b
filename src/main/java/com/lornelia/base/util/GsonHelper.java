package com.lornelia.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lornelia.base.util.gson.DoubleAdapter;
import com.lornelia.base.util.gson.FloatAdapter;
import com.lornelia.base.util.gson.LongAdapter;

/**
 * The one Gson the stream code parses replies and writes requests with. It registers the number
 * adapters of base.util.gson, so a number field the server sends as "" reads as -1 instead of
 * failing the whole reply.
 */
public class GsonHelper {
    private static volatile Gson gson;

    public static Gson getGson() {
        // Double-checked locking: volatile makes the fully built Gson visible to threads that skip
        // the lock.
        if (gson == null) {
            synchronized (GsonHelper.class) {
                if (gson == null) {
                    // Each adapter is registered for both the boxed and the primitive class,
                    // because Gson looks them up separately; with only one, fields of the other
                    // kind would not get the "" handling.
                    LongAdapter longAdapter = new LongAdapter();
                    DoubleAdapter doubleAdapter = new DoubleAdapter();
                    FloatAdapter floatAdapter = new FloatAdapter();
                    gson = new GsonBuilder()
                            .registerTypeAdapter(Long.class, longAdapter)
                            .registerTypeAdapter(long.class, longAdapter)
                            .registerTypeAdapter(Double.class, doubleAdapter)
                            .registerTypeAdapter(double.class, doubleAdapter)
                            .registerTypeAdapter(Float.class, floatAdapter)
                            .registerTypeAdapter(float.class, floatAdapter)
                            .create();
                }
            }
        }
        return gson;
    }
}
