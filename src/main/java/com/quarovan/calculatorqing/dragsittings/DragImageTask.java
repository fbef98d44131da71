package com.quarovan.calculatorqing.dragsittings;

/**
 * Asks the main thread for the gallery for the window's background picture.
 */
final class DragImageTask extends Thread {

    private Theme theme;

    DragImageTask(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // The handler opens the gallery on the main thread, with request code 2444 per AppTest.
        theme.handler.sendEmptyMessage(ThemeHandler.PICK_DRAG_IMAGE);
    }
}
