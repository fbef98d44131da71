package com.quarovan.calculatorqing.dragsittings;

/**
 * Asks the main thread for the gallery for the main screen's background picture.
 */
final class MainImageTask extends Thread {

    private Theme theme;

    MainImageTask(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // The handler opens the gallery on the main thread, with request code 2333 per AppTest.
        theme.handler.sendEmptyMessage(ThemeHandler.PICK_MAIN_IMAGE);
    }
}
