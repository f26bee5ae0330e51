package com.fenreno.mobile.ad.base.utils.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeToken<X>(){}.getType()} gives X, a Class or a
 * ParameterizedType, read from the anonymous subclass's superclass.
 */
public class TypeToken<T> {
    private final Type type;

    /**
     * Works only from a subclass that gives a type argument. A raw subclass has no
     * ParameterizedType superclass, so the cast throws ClassCastException.
     */
    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
