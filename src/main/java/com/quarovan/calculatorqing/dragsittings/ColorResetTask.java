package com.quarovan.calculatorqing.dragsittings;

/**
 * Asks the main thread to show the kept colours again.
 */
final class ColorResetTask extends Thread {

    private Theme theme;

    ColorResetTask(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // RESET_COLORS reapplies mainBackColor and mainTextColor on the main thread.
        theme.handler.sendEmptyMessage(ThemeHandler.RESET_COLORS);
    }
}
