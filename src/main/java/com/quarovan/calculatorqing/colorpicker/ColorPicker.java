package com.quarovan.calculatorqing.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour wheel of the HoloColorPicker library, under the short names the app calls.
 */
public final class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void a(SaturationBar bar) {
        addSaturationBar(bar);
    }

    public final void a(ValueBar bar) {
        addValueBar(bar);
    }

    public final void a(int color) {
        setColor(color);
    }

    public final void c(int color) {
        setOldCenterColor(color);
    }

    public final void a(OnColorChangedListener listener) {
        setOnColorChangedListener(listener);
    }
}
