/*
 * Closes the About activity when the view this listener is attached to is clicked, by calling
 * finish on the instance given to the constructor.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {

    private About about;

    AboutCloseListener(About about) {
        this.about = about;
    }

    @Override
    public final void onClick(View v) {
        about.finish();
    }
}
