package com.quarovan.calculatorqing.dragsittings;

/**
 * Asks the main thread to apply a preset theme.
 */
final class ThemeTask extends Thread {

    private Theme theme;

    ThemeTask(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // APPLY_THEME falls through to RESET_COLORS, so the preset's colours are shown too.
        theme.handler.sendEmptyMessage(ThemeHandler.APPLY_THEME);
    }
}
