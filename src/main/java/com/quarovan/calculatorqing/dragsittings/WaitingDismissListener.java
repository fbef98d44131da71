package com.quarovan.calculatorqing.dragsittings;

import android.widget.PopupWindow;

/**
 * Undims the window when the waiting popup closes.
 */
final class WaitingDismissListener implements PopupWindow.OnDismissListener {

    private Theme theme;

    WaitingDismissListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onDismiss() {
        // Only undims; unlike the colour popups, closing it leaves the colours untouched.
        theme.restoreWindowAlpha();
    }
}
