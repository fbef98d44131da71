/*
 * Robolectric tests that drive the app from its launcher by clicks and raw touches. They then
 * check views, preferences, toasts and the files written under the picture folder. Theme's
 * background threads reach the main looper only later, so helpers poll by idling that looper until
 * a condition holds. Before each test, storage reports mounted and the folder is emptied. The
 * "info" preferences are the ones the launcher writes and Theme reads and saves.
 */
package com.quarovan.calculatorqing.dragsittings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quarovan.calculatorqing.MainActivity;
import com.quarovan.calculatorqing.R;
import com.quarovan.calculatorqing.StandMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Each job of the app, run from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The same relative path MainActivity creates, resolved against the test run's working
     * directory.
     */
    private static final File FOLDER =
            new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator");
    /**
     * The six icon files that saving a text colour or a preset writes; idleUntilIconsAre checks
     * each of them.
     */
    private static final String[] ICONS = {".titleimage.png", ".historyimage.png", ".themeimage.png",
            ".sittingimage.png", ".helpimage.png", ".aboutimage.png"};

    private final SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("info", 0);

    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // listFiles gives null while the folder is missing, so the loop tests for null before
        // indexing.
        File[] files = FOLDER.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Clicks a control and starts the screen that it opens. */
    private static Activity follow(Activity from, int id) throws Exception {
        // Robolectric records the started intent instead of opening the screen, so the intent is
        // read back and its class is built and set up with that same intent.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Starting from a fresh launcher makes openTheme store true, so Theme returns to the launcher.
     */
    private static Theme openTheme() throws Exception {
        return (Theme) follow(Robolectric.setupActivity(MainActivity.class), R.id.main_theme);
    }

    /**
     * Also checks the pressed look: alpha 0.5 after the down, and back to 1 after the up, which is
     * when the control acts.
     */
    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.5f, v.getAlpha(), 0f);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, v.getAlpha(), 0f);
    }

    /**
     * Polls at most 500 times, running queued main-looper work and then sleeping 10 ms, so it
     * gives up after about 5 s plus the work itself.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void openWheel(Theme theme, int button) throws InterruptedException {
        touch(theme.findViewById(button));
        // turnWheel works from the picker's width, so this waits until the wheel has been laid out
        // with a non-zero width.
        idleUntil(() -> theme.colorPicker.getWidth() > 0);
    }

    /** Waits until all six icons are written, tinted in the given colour. */
    private static void idleUntilIconsAre(int color) throws InterruptedException {
        idleUntil(() -> {
            for (String icon : ICONS) {
                Bitmap saved = BitmapFactory.decodeFile(new File(FOLDER, icon).getPath());
                // Pixel (24, 24) is sampled as the tint; a file not yet written decodes to null
                // and keeps the poll going.
                if (saved == null || saved.getPixel(24, 24) != color) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Drags the wheel's pointer along its ring to the given angle. */
    private static void turnWheel(View picker, double angle) {
        // The centre c and radius r = c - 26 put the touch on the ring. For example, a 300 px
        // picker gives c = 150 and r = 124, and angle PI/2 lands at (150, 274).
        float c = picker.getWidth() / 2f;
        float r = c - 26;
        float x = c + r * (float) Math.cos(angle);
        float y = c + r * (float) Math.sin(angle);
        // The down lands at angle 0, on the ring's right side; the move carries it to the target
        // angle, and the up ends the drag there.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c + r, c, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    private static int background(Theme theme) {
        // Works only while the ll_theme background is a ColorDrawable, which applyBackgroundColor
        // keeps it as.
        return ((ColorDrawable) theme.findViewById(R.id.ll_theme).getBackground()).getColor();
    }

    private static int titleColor(Theme theme) {
        return ((Button) theme.findViewById(R.id.theme_text_title)).getCurrentTextColor();
    }

    private static int arrowPixel(Theme theme, int x) {
        ImageView arrow = theme.findViewById(R.id.theme_iv_title);
        // Samples row 80 of the title arrow's bitmap; the tests read x = 80 as tinted and x = 30
        // as the rim left in white.
        return ((BitmapDrawable) arrow.getDrawable()).getBitmap().getPixel(x, 80);
    }

    private static int switchIcon(Theme theme, int id) {
        // Tells which drawable resource, ss_true or ss_false, the switch icon was created from.
        return shadowOf(((ImageView) theme.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsItsButtonsAndMakesThePictureFolder() {
        // The @Before step emptied the folder, so this delete removes it, and the final assert
        // shows onCreate made it again.
        FOLDER.delete();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("主题", ((Button) main.findViewById(R.id.main_theme)).getText().toString());
        assertEquals("关于", ((Button) main.findViewById(R.id.main_about)).getText().toString());
        assertEquals("窗口", ((Button) main.findViewById(R.id.main_stand)).getText().toString());
        assertTrue(FOLDER.isDirectory());
    }

    @Test
    public void themeOpensWithTheSavedSettings() throws Exception {
        info.edit().putInt("mainBackColor", 0xFF112233).putInt("mainTextColor", 0xFFFF0000)
                .putBoolean("isOpenMainPic", true).commit();
        Theme theme = openTheme();
        assertEquals(0xFF112233, background(theme));
        assertEquals(0xFFFF0000, titleColor(theme));
        assertEquals(0xFFFF0000, arrowPixel(theme, 80));
        assertEquals("the rim outside the 50 px band keeps its colour", 0xFFFFFFFF, arrowPixel(theme, 30));
        assertEquals(R.drawable.ss_true, switchIcon(theme, R.id.iv_open_main_pic));
        // isOpenDragPic was not seeded, so it reads as off.
        assertEquals(R.drawable.ss_false, switchIcon(theme, R.id.iv_open_drag_pic));
    }

    @Test
    public void backgroundColourFromTheWheelIsPreviewedKeptOrCancelled() throws Exception {
        Theme theme = openTheme();
        openWheel(theme, R.id.main_back_color);
        turnWheel(theme.colorPicker, Math.PI / 2);
        int picked = theme.tempBackColor;
        assertTrue(picked != 0xFF74ACFF);
        assertEquals(picked, background(theme));
        // Confirm copies the preview into mainBackColor; the close then runs
        // BackColorDismissListener, which clears the popup field and posts a repaint.
        click(theme.backColorPickerPopup, R.id.back_color_sure);
        idleUntil(() -> theme.backColorPickerPopup == null);
        assertEquals(picked, theme.mainBackColor);
        assertEquals(picked, background(theme));

        openWheel(theme, R.id.main_back_color);
        turnWheel(theme.colorPicker, Math.PI);
        assertTrue(background(theme) != picked);
        // Cancel only closes the picker, so the test waits for the posted repaint to bring back
        // the kept colour.
        click(theme.backColorPickerPopup, R.id.back_color_cancel);
        idleUntil(() -> background(theme) == picked);
        assertEquals(picked, theme.mainBackColor);
    }

    /** Opens the wheel's code popup, types a code and confirms it. */
    private static PopupWindow typeCode(PopupWindow wheel, int pik, int input, int sure, String code) {
        click(wheel, pik);
        // Taken as the newest popup Robolectric recorded, which is the code popup the button just
        // opened.
        PopupWindow codePopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) codePopup.getContentView().findViewById(input)).setText(code);
        click(codePopup, sure);
        return codePopup;
    }

    @Test
    public void backgroundColourTypedAsACode() throws Exception {
        Theme theme = openTheme();
        touch(theme.findViewById(R.id.main_back_color));
        // An empty code and a too-short code are both refused; each adds exactly one toast and
        // leaves the code popup open.
        String[] badCodes = {"", "#12"};
        for (int i = 0; i < badCodes.length; i++) {
            PopupWindow codePopup = typeCode(theme.backColorPickerPopup, R.id.btn_color_pik_b, R.id.et_color_b,
                    R.id.back_color_sure_pik, badCodes[i]);
            assertTrue(codePopup.isShowing());
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("颜色格式不正确", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(typeCode(theme.backColorPickerPopup, R.id.btn_color_pik_b, R.id.et_color_b,
                R.id.back_color_sure_pik, "#336699").isShowing());
        assertEquals(0xFF336699, background(theme));
        // Confirm is handled at once, so mainBackColor is checked without idling.
        click(theme.backColorPickerPopup, R.id.back_color_sure);
        assertEquals(0xFF336699, theme.mainBackColor);
    }

    @Test
    public void textColourFromTheWheelTintsTheTitleAndWritesTheIcons() throws Exception {
        // A red starting text colour makes the wheel's pick differ from it, which the assert below
        // relies on.
        info.edit().putInt("mainTextColor", 0xFFFF0000).commit();
        Theme theme = openTheme();
        openWheel(theme, R.id.main_text_color);
        turnWheel(theme.colorPicker, Math.PI / 2);
        int picked = theme.tempTextColor;
        assertTrue(picked != 0xFFFF0000);
        assertEquals(picked, titleColor(theme));
        assertEquals(picked, arrowPixel(theme, 80));
        // Confirm also starts ThemeImagesSaver on its own thread, so the icon files are polled
        // for.
        click(theme.mainColorPopup, R.id.btn_color_sure);
        assertEquals(picked, theme.mainTextColor);
        idleUntilIconsAre(picked);
    }

    @Test
    public void textColourTypedAsACode() throws Exception {
        Theme theme = openTheme();
        touch(theme.findViewById(R.id.main_text_color));
        assertFalse(typeCode(theme.mainColorPopup, R.id.btn_color_pik, R.id.et_color, R.id.btn_color_sure_pik,
                "#00FF00").isShowing());
        assertEquals(0xFF00FF00, titleColor(theme));
        click(theme.mainColorPopup, R.id.btn_color_cancel);
        // With no saved text colour, the kept colour here is white, so cancel's posted repaint
        // turns the title white again.
        idleUntil(() -> titleColor(theme) == 0xFFFFFFFF);
        assertEquals(0xFFFFFFFF, theme.mainTextColor);
    }

    /** Answers the gallery for a picture button and waits for the picture to be saved. */
    private static File pickPicture(int button, int requestCode, String saved) throws Exception {
        Theme theme = openTheme();
        touch(theme.findViewById(button));
        // The list also holds the launcher's plain start of Theme, with request code -1.
        IntentForResult[] request = new IntentForResult[1];
        // Each call takes the next recorded entry, so the loop moves past the launcher's start
        // until the gallery request comes or the wait times out.
        idleUntil(() -> (request[0] = shadowOf(theme).getNextStartedActivityForResult()) != null
                && request[0].requestCode != -1);
        assertEquals(requestCode, request[0].requestCode);
        // A 40 by 30 PNG in the working directory is given back as the picked picture; the callers
        // check its width or height on the saved copy.
        File picture = new File("picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(theme).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The save is finished once the waiting popup exists and PICTURE_SAVED has closed it.
        idleUntil(() -> theme.waitingPopup != null && !theme.waitingPopup.isShowing());
        // A successful save turns on both picture switches, whichever picture was picked.
        assertEquals(R.drawable.ss_true, switchIcon(theme, R.id.iv_open_main_pic));
        assertEquals(R.drawable.ss_true, switchIcon(theme, R.id.iv_open_drag_pic));
        return new File(FOLDER, saved);
    }

    @Test
    public void mainBackgroundPictureIsSaved() throws Exception {
        assertEquals(40, BitmapFactory.decodeFile(pickPicture(R.id.main_back_pic, 2333, ".image.jpg").getPath()).getWidth());
    }

    @Test
    public void windowBackgroundPictureIsSaved() throws Exception {
        assertEquals(30, BitmapFactory.decodeFile(pickPicture(R.id.drag_back_pic, 2444, ".dragimage.jpg").getPath()).getHeight());
    }

    @Test
    public void pictureSwitchesToggleAndAreSaved() throws Exception {
        Theme theme = openTheme();
        // The main switch goes on through its icon; the drag switch goes on through its row and
        // off through its icon, so both controls share one setting.
        touch(theme.findViewById(R.id.iv_open_main_pic));
        touch(theme.findViewById(R.id.theme_open_drag));
        touch(theme.findViewById(R.id.iv_open_drag_pic));
        assertEquals(R.drawable.ss_true, switchIcon(theme, R.id.iv_open_main_pic));
        assertEquals(R.drawable.ss_false, switchIcon(theme, R.id.iv_open_drag_pic));
        // Leaving through back is what writes the switches to preferences.
        theme.onBackPressed();
        assertTrue(info.getBoolean("isOpenMainPic", false));
        assertFalse(info.getBoolean("isOpenDragPic", true));
    }

    @Test
    public void presetAppliesItsColoursAndRedrawsTheIcons() throws Exception {
        // Black text and an on main switch are seeded so that the preset's white text and
        // switched-off picture show as changes.
        info.edit().putInt("mainTextColor", 0xFF000000).putBoolean("isOpenMainPic", true).commit();
        Theme theme = openTheme();
        touch(theme.findViewById(R.id.iv_red));
        // The preset redraws the icons in white on a worker thread, so they are polled for before
        // the colours are checked.
        idleUntilIconsAre(0xFFFFFFFF);
        assertEquals(0xFFE74C3C, background(theme));
        assertEquals(0xFFFFFFFF, titleColor(theme));
        assertEquals(R.drawable.ss_false, switchIcon(theme, R.id.iv_open_main_pic));
    }

    @Test
    public void backSavesAndReturnsToTheScreenThatOpenedTheme() throws Exception {
        Theme theme = openTheme();
        theme.mainBackColor = 0xFF445566;
        // The title arrow goes through onBackPressed, like the back key.
        theme.findViewById(R.id.theme_iv_title).performClick();
        assertEquals(0xFF445566, info.getInt("mainBackColor", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
        assertTrue(theme.isFinishing());

        // A Theme opened from the window screen must return there instead.
        Activity stand = follow(Robolectric.setupActivity(MainActivity.class), R.id.main_stand);
        Theme fromWindow = (Theme) follow(stand, R.id.stand_theme);
        fromWindow.onBackPressed();
        assertEquals(StandMain.class.getName(), shadowOf(fromWindow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithoutSdCardSavesNothing() throws Exception {
        Theme theme = openTheme();
        // Storage is removed only after Theme has opened, so only the save on back fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        theme.onBackPressed();
        assertEquals("保存设置不成功，请检查SD卡", ShadowToast.getTextOfLatestToast());
        assertFalse(info.contains("mainBackColor"));
    }

    @Test
    public void aboutOpensFromTheLauncherAndCloses() throws Exception {
        Activity about = follow(Robolectric.setupActivity(MainActivity.class), R.id.main_about);
        about.findViewById(R.id.about_close).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * The insert names only inputText; the columns left out read back as empty strings.
     */
    @Test
    public void userTableReadsBackEmptyTextForLeftOutColumns() {
        SQLiteDatabase db = new UserDataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO user(inputText) VALUES (?)", new Object[] {"1+1"});
        try (Cursor row = db.rawQuery("SELECT inputText, time, memText FROM user", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("1+1", row.getString(0));
            assertEquals("", row.getString(1));
            assertEquals("", row.getString(2));
        }
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("data").exists());
    }
}
