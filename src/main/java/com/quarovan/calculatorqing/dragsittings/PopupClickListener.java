/*
 * Routes clicks in Theme's colour popups. The text and background pickers each have confirm,
 * cancel and a button that opens a code-entry popup. Confirm copies the wheel's temporary colour
 * into the kept one and closes the picker; for text it also starts the icon save. Cancel only
 * closes the picker, and the picker's dismiss listener then repaints the kept colours, undoing the
 * preview.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarovan.calculatorqing.R;

/**
 * Handles the buttons of the Theme screen's colour popups.
 */
final class PopupClickListener implements View.OnClickListener {

    private Theme theme;

    PopupClickListener(Theme theme) {
        this.theme = theme;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_color_sure) {
            theme.applyTempTextColor();
            theme.startThemeImageSave();
            theme.mainColorPopup.dismiss();
        } else if (id == R.id.btn_color_cancel) {
            theme.mainColorPopup.dismiss();
        } else if (id == R.id.btn_color_pik) {
            theme.showTextPikPopup();
        } else if (id == R.id.back_color_sure) {
            theme.applyTempBackColor();
            theme.backColorPickerPopup.dismiss();
        } else if (id == R.id.back_color_cancel) {
            theme.backColorPickerPopup.dismiss();
        } else if (id == R.id.btn_color_pik_b) {
            theme.showBackPikPopup();
        } else if (id == R.id.btn_color_sure_pik) {
            // Both code popups move the one shared colorPicker, whose change listener then
            // previews and stores the temporary colour, as the typed-code tests show.
            pickTypedColor(theme.colorInput, theme.colorPopup);
        } else if (id == R.id.btn_color_cancel_pik) {
            theme.colorPopup.dismiss();
        } else if (id == R.id.back_color_sure_pik) {
            pickTypedColor(theme.backColorInput, theme.backColorPopup);
        } else if (id == R.id.back_color_cancel_pik) {
            theme.backColorPopup.dismiss();
        }
    }

    /** Moves the open wheel to the typed colour code; a bad code keeps the popup open. */
    private void pickTypedColor(EditText input, PopupWindow popup) {
        int color;
        try {
            // An empty entry throws StringIndexOutOfBoundsException and one like "#12" throws
            // IllegalArgumentException, so both are caught; either way a toast shows and the code
            // popup stays open.
            color = Color.parseColor(input.getText().toString());
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            Toast.makeText(theme, "颜色格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        theme.colorPicker.setColor(color);
        popup.dismiss();
    }
}
