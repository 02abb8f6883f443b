package com.obtaren.easdk.rules;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A comparison for one data type T. convert turns an event property, as read from JSON (String,
 * Integer, Long, BigDecimal, Boolean, a JSON array ...), into T.
 */
public abstract class BaseRule<T> {
    public abstract boolean compare(String function, List<String> ruleValue, T value);

    /**
     * T is read from the direct generic superclass, so a class extending BaseRule<Boolean> gets
     * Boolean. A subclass of such a class finds no type argument and gets the value back
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public T convert(Object value) {
        if (value == null) {
            return null;
        }
        Type type = getClass().getGenericSuperclass();
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        Class<?> raw = arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : (Class<?>) arg;
        if (raw == BigDecimal.class) {
            // Other values go through their text: " 12.50 " becomes 12.50. Text that is no number
            // throws NumberFormatException.
            return (T) (value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim()));
        }
        if (raw == String.class) {
            return (T) value.toString();
        }
        if (raw == Boolean.class) {
            // Only "true", in any case, gives true; "1" or "yes" give false.
            return (T) (value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim()));
        }
        if (List.class.isAssignableFrom(raw)) {
            List<String> list = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object o : (Collection<?>) value) {
                    list.add(String.valueOf(o));
                }
            } else {
                // A non-collection must be JSON array text: [1,"a"] gives ["1","a"]. A null
                // element becomes "null".
                for (Object o : JSON.parseArray(value.toString())) {
                    list.add(String.valueOf(o));
                }
            }
            return (T) list;
        }
        return (T) value;
    }
}
