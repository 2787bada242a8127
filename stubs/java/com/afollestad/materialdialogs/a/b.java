package com.afollestad.materialdialogs.a;

import android.util.Property;

/**
 * Stand-in written from its caller (a/a.java): the animated "angle" property of the progress
 * drawable, read with a() and written with a(float).
 */
class b extends Property<a, Float> {

    b(a drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(a object) {
        return object.a();
    }

    @Override
    public void set(a object, Float value) {
        object.a(value);
    }
}
