package com.quarovan.calculatorqing.dragsittings;

import android.widget.PopupWindow;

/**
 * Marks the text colour picker closed, undims the window and shows the kept colours again.
 */
final class TextColorDismissListener implements PopupWindow.OnDismissListener {

    private Theme theme;

    TextColorDismissListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onDismiss() {
        // Runs on sure and cancel alike; the reset then shows mainTextColor again, undoing any
        // unconfirmed preview.
        Theme.clearMainColorPopup(theme);
        theme.restoreWindowAlpha();
        theme.startColorResetTask();
    }
}
