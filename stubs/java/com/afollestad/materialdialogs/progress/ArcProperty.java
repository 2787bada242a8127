package com.afollestad.materialdialogs.progress;

import android.util.Property;

/**
 * Stand-in written from its caller (CircularProgressDrawable): the animated "arc" (sweep)
 * property of the progress drawable, read with getCurrentSweepAngle() and written with
 * setCurrentSweepAngle(float).
 */
class ArcProperty extends Property<CircularProgressDrawable, Float> {

    ArcProperty(CircularProgressDrawable drawable, Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircularProgressDrawable object) {
        return object.getCurrentSweepAngle();
    }

    @Override
    public void set(CircularProgressDrawable object, Float value) {
        object.setCurrentSweepAngle(value);
    }
}
