package com.quarovan.calculatorqing.dragsittings;

import android.os.Looper;

/**
 * Redraws and saves the tinted icons off the main thread.
 */
final class ThemeImagesSaver extends Thread {

    private Theme theme;

    ThemeImagesSaver(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void run() {
        // saveThemeImages may show a toast, which needs a looper on this thread.
        Looper.prepare();
        // Runs off the main thread. Nothing joins this thread; AppTest polls the written icon
        // files instead.
        theme.saveThemeImages();
    }
}
