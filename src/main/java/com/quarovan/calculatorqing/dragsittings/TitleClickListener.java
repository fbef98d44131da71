package com.quarovan.calculatorqing.dragsittings;

import android.view.View;

/**
 * The title bar's back arrow: leaves the Theme screen as the back key does.
 */
final class TitleClickListener implements View.OnClickListener {

    private Theme theme;

    TitleClickListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onClick(View v) {
        // Takes the same path as the back key, so settings are saved and the opening screen is
        // started.
        theme.onBackPressed();
    }
}
