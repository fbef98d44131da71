package com.quarovan.calculatorqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarovan.calculatorqing.dragsittings.About;
import com.quarovan.calculatorqing.dragsittings.Theme;

import java.io.File;

/**
 * The launcher screen: opens the Theme, About and window screens.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Theme saves its pictures and icons into this folder, with the same relative path.
        new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator").mkdirs();
        findViewById(R.id.main_theme).setOnClickListener(this);
        findViewById(R.id.main_about).setOnClickListener(this);
        findViewById(R.id.main_stand).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_theme) {
            openTheme(this, true);
        } else if (id == R.id.main_about) {
            startActivity(new Intent(this, About.class));
        } else if (id == R.id.main_stand) {
            startActivity(new Intent(this, StandMain.class));
        }
    }

    /** Opens Theme, recording which screen it returns to. */
    static void openTheme(Activity from, boolean isMainActivity) {
        // commit writes synchronously, so the flag is stored before Theme starts. Per AppTest,
        // true makes Theme's back return to this launcher and false returns to StandMain.
        from.getSharedPreferences("info", MODE_PRIVATE).edit()
                .putBoolean("isMainActivity", isMainActivity).commit();
        from.startActivity(new Intent(from, Theme.class));
    }
}
