package com.quarovan.calculatorqing.dragsittings;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Keeps the text colour chosen on the wheel and previews it.
 */
final class TextColorListener implements ColorPicker.OnColorChangedListener {

    private Theme theme;

    TextColorListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onColorChanged(int color) {
        // Only the temp colour changes; mainTextColor is set on sure alone.
        theme.tempTextColor = color;
        theme.applyThemeColor(color);
    }
}
