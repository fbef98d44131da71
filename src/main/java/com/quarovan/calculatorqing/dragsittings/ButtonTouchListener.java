package com.quarovan.calculatorqing.dragsittings;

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
            applyPreset(0xFFB5A300);
        } else if (id == R.id.iv_blue) {
            applyPreset(0xFF74ACFF);
        } else if (id == R.id.iv_zi) {
            applyPreset(0xFF9B59B6);
        } else if (id == R.id.iv_red) {
            applyPreset(0xFFE74C3C);
        } else if (id == R.id.iv_chu) {
            applyPreset(0xFF1ABC9C);
        } else if (id == R.id.iv_yin) {
            applyPreset(0xFF95A5A6);
        }
    }

    private void applyPreset(int backColor) {
        theme.mainBackColor = backColor;
        theme.mainTextColor = 0xFFFFFFFF;
        Theme.startThemeTask(theme);
    }
}
