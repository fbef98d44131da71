package com.quarovan.calculatorqing.dragsittings;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Keeps the background colour chosen on the wheel and previews it.
 */
final class BackColorListener implements ColorPicker.OnColorChangedListener {

    private Theme theme;

    BackColorListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onColorChanged(int color) {
        // Only the temp colour changes; mainBackColor changes on sure alone, so cancel can restore
        // it.
        theme.tempBackColor = color;
        theme.applyBackgroundColor(color);
    }
}
