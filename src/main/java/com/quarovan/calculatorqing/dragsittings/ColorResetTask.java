package com.quarovan.calculatorqing.dragsittings;

/**
 * Asks the main thread for that the kept colours be shown again.
 */
final class ColorResetTask extends Thread {

    private Theme theme;

    ColorResetTask(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        theme.handler.sendEmptyMessage(ThemeHandler.RESET_COLORS);
    }
}
