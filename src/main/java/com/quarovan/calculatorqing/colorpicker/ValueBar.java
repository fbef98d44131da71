package com.quarovan.calculatorqing.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The value bar of the HoloColorPicker library.
 */
public final class ValueBar extends com.larswerkman.holocolorpicker.ValueBar {

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
