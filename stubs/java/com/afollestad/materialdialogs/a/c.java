package com.afollestad.materialdialogs.a;

import android.util.Property;

/**
 * Stand-in written from its caller (a/a.java): the animated "arc" (sweep) property of the progress
 * drawable, read with b() and written with b(float).
 */
class c extends Property<a, Float> {

    c(a drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(a object) {
        return object.b();
    }

    @Override
    public void set(a object, Float value) {
        object.b(value);
    }
}
