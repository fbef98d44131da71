/*
 * Shows the About layout and gives its close control an AboutCloseListener bound to this screen;
 * the tests show a click finishing it.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.app.Activity;
import android.os.Bundle;

import com.quarovan.calculatorqing.R;

/**
 * The About screen.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        findViewById(R.id.about_close).setOnClickListener(new AboutCloseListener(this));
    }
}
