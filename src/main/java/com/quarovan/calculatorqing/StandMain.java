/*
 * Window screen whose single button hands off to Theme through the opener shared with
 * MainActivity.
 */
package com.quarovan.calculatorqing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The window screen: opens Theme, which then returns here.
 */
public class StandMain extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stand_main);
        findViewById(R.id.stand_theme).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passing false records that Theme should return here, not to the launcher.
        MainActivity.openTheme(this, false);
    }
}
