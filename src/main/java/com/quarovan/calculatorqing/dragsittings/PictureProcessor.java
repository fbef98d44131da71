package com.quarovan.calculatorqing.dragsittings;

/**
 * Saves the chosen background pictures while the waiting popup is shown.
 */
final class PictureProcessor extends Thread {

    private Theme theme;

    PictureProcessor(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // Queued before saving starts, so the waiting popup exists before PICTURE_SAVED can
        // dismiss it. The save itself runs on this thread.
        theme.handler.sendEmptyMessage(ThemeHandler.SHOW_WAITING);
        boolean saved = theme.saveSelectedImages();
        theme.handler.obtainMessage(ThemeHandler.PICTURE_SAVED, saved ? 1 : 0, 0).sendToTarget();
    }
}
