package com.quarovan.calculatorqing;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app on Robolectric, a phone with its SD card mounted, and prints what the launcher
 * shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Mounted first, since the app checks the card before saving.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StringBuilder labels = new StringBuilder();
        // The first child of android.R.id.content is the root of R.layout.main.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Every child of that root must be a TextView, as Buttons are; any other view throws
            // ClassCastException.
            labels.append(' ').append(((TextView) child).getText());
        }
        System.out.println(activity.getClass().getSimpleName() + " started; buttons:" + labels);
    }
}
