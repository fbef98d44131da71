/*
 * Main-thread handler that Theme's worker threads post to, because views and popups must be
 * changed on the UI thread. Each message code maps to one Theme call. PICTURE_SAVED carries the
 * save result in arg1.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Carries the Theme screen's background threads back to the main thread.
 */
final class ThemeHandler extends Handler {

    static final int PICK_MAIN_IMAGE = 1;
    static final int PICK_DRAG_IMAGE = 2;
    static final int SHOW_WAITING = 3;
    static final int PICTURE_SAVED = 4;
    static final int RESET_COLORS = 5;
    static final int APPLY_THEME = 6;

    private Theme theme;

    ThemeHandler(Theme theme) {
        // Fixing the main looper here makes every message run on the UI thread, whichever thread
        // posts it.
        super(Looper.getMainLooper());
        this.theme = theme;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case PICK_MAIN_IMAGE:
                theme.pickMainImage();
                break;
            case PICK_DRAG_IMAGE:
                theme.pickDragImage();
                break;
            case SHOW_WAITING:
                theme.showWaitingPopup();
                break;
            case PICTURE_SAVED:
                theme.waitingPopup.dismiss();
                // arg1 is 1 only when the pictures were written.
                if (msg.arg1 == 1) {
                    Theme.enablePicSwitches(theme);
                } else {
                    // A failed save only shows a toast and leaves the picture switches as they
                    // were.
                    Toast.makeText(theme, "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case APPLY_THEME:
                Theme.disablePicSwitches(theme);
                theme.startThemeImageSave();
                // Falls through: a preset is shown like the kept colours.
            case RESET_COLORS:
                // Repaints from the kept colours, not the temporary ones, so a cancelled preview
                // is undone and a just-stored preset is shown.
                theme.applyBackgroundColor(theme.mainBackColor);
                theme.applyThemeColor(theme.mainTextColor);
                break;
            default:
                break;
        }
    }
}
