/*
 * Drives the Theme screen's controls from raw touches. A press dims the touched view to half
 * alpha, and the lift restores it and acts on the view's id. Picture and colour buttons start
 * Theme's tasks or popups. Each switch row and its icon flip the same picture switch. A preset
 * swatch stores its background colour with white text, then starts a theme task.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.quarovan.calculatorqing.R;

/**
 * Shows the pressed look of the Theme screen's controls and acts when the finger is lifted.
 */
final class ButtonTouchListener implements View.OnTouchListener {

    private Theme theme;

    ButtonTouchListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1f);
            onRelease(v.getId());
        }
        // Returning true for every action keeps the later up event coming to this listener after
        // the down, so the release is seen.
        return true;
    }

    private void onRelease(int id) {
        if (id == R.id.main_back_pic) {
            theme.startMainImageTask();
        } else if (id == R.id.drag_back_pic) {
            theme.startDragImageTask();
        } else if (id == R.id.main_back_color) {
            theme.showBackColorPopup();
        } else if (id == R.id.main_text_color) {
            theme.showTextColorPopup();
        } else if (id == R.id.theme_open_main || id == R.id.iv_open_main_pic) {
            theme.toggleMainPic();
        } else if (id == R.id.theme_open_drag || id == R.id.iv_open_drag_pic) {
            theme.toggleDragPic();
        } else if (id == R.id.iv_linmeng) {
            applyPreset(R.color.linmeng);
        } else if (id == R.id.iv_blue) {
            applyPreset(R.color.blue);
        } else if (id == R.id.iv_zi) {
            applyPreset(R.color.zi);
        } else if (id == R.id.iv_red) {
            applyPreset(R.color.red);
        } else if (id == R.id.iv_chu) {
            applyPreset(R.color.chu);
        } else if (id == R.id.iv_yin) {
            applyPreset(R.color.yin);
        }
    }

    /**
     * The preset is only stored here; the theme task posts APPLY_THEME, and ThemeHandler repaints
     * and saves it on the main thread.
     */
    private void applyPreset(int backColorId) {
        theme.mainBackColor = theme.getColor(backColorId);
        theme.mainTextColor = Color.WHITE;
        Theme.startThemeTask(theme);
    }
}
