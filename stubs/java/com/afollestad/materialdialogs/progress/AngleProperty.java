package com.afollestad.materialdialogs.progress;

import android.util.Property;

/**
 * Stand-in written from its caller (CircularProgressDrawable): the animated "angle" property of
 * the progress drawable, read with getCurrentGlobalAngle() and written with
 * setCurrentGlobalAngle(float).
 */
class AngleProperty extends Property<CircularProgressDrawable, Float> {

    AngleProperty(CircularProgressDrawable drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircularProgressDrawable object) {
        return object.getCurrentGlobalAngle();
    }

    @Override
    public void set(CircularProgressDrawable object, Float value) {
        object.setCurrentGlobalAngle(value);
    }
}
