/*
 * Gson adapter for Double. On read, a value whose string form is empty, such as "", becomes -1.0
 * instead of a parse error, and any other value goes through getAsDouble. On write, the number is
 * wrapped unchanged as a JSON primitive.
 */
package com.lornelia.base.util.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DoubleAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {


    @Override
    public Double deserialize(JsonElement element, Type arg1, JsonDeserializationContext arg2) throws JsonParseException {


        String string = element.getAsString();
        if(TextUtils.isEmpty(string))
            return  -1.0;
        // A non-numeric string such as "abc" still throws NumberFormatException here.
        return element.getAsDouble();
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
