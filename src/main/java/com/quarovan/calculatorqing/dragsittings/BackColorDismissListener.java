package com.quarovan.calculatorqing.dragsittings;

import android.widget.PopupWindow;

/**
 * Marks the background colour picker closed, undims the window and shows the kept colours again.
 */
final class BackColorDismissListener implements PopupWindow.OnDismissListener {

    private Theme theme;

    BackColorDismissListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onDismiss() {
        // Runs on sure and cancel alike; the reset then shows mainBackColor again, undoing any
        // unconfirmed preview.
        Theme.clearBackColorPickerPopup(theme);
        theme.restoreWindowAlpha();
        theme.startColorResetTask();
    }
}
