package com.quarovan.calculatorqing.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The saturation bar of the HoloColorPicker library.
 */
public final class SaturationBar extends com.larswerkman.holocolorpicker.SaturationBar {

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
