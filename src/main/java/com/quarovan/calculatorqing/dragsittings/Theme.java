/*
 * Activity where the user picks the calculator's text color, background color and background
 * pictures, and turns picture display on or off. onCreate loads colors, switch states and the
 * isMainActivity flag from the "info" preferences and paints the title bar and background with
 * them. Color popups start a ColorPicker from mainTextColor or mainBackColor and keep the pending
 * choice in tempTextColor or tempBackColor until applyTempTextColor or applyTempBackColor commits
 * it. Gallery picks arrive in onActivityResult as mainPic or dragPic; tinted PNG icons and JPEG
 * pictures are written to external storage, and back saves the preferences and opens the main
 * screen.
 */
package com.quarovan.calculatorqing.dragsittings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.quarovan.calculatorqing.MainActivity;
import com.quarovan.calculatorqing.R;
import com.quarovan.calculatorqing.StandMain;

import java.io.File;
import java.io.FileOutputStream;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Most state below is package-private, so other classes in this package that hold the activity can
 * read and change it directly; the static clear, enable and disable helpers also take the activity
 * as a parameter.
 */
public class Theme extends Activity {

    /*===========变量区===========*/
    private Button mainPicButton;
    private Button mainBackColorButton;
    private Button mainTextColorButton;
    private Button dragPicButton;
    private ImageView titleImage;
    /**
     * These paths are assigned only when external storage reports mounted; saveSelectedImages
     * reuses titleImageFile for both picture paths, so it ends holding whichever path was assigned
     * last.
     */
    private File titleImageFile;
    private File historyImageFile;
    private File themeImageFile;
    private File sittingImageFile;
    private File helpImageFile;
    private File aboutImageFile;
    private Button titleTextButton;
    private ImageView linmengIcon;
    private ImageView blueIcon;
    private ImageView ziIcon;
    private ImageView redIcon;
    private ImageView chuIcon;
    private ImageView yinIcon;
    private LinearLayout themeLayout;
    /**
     * Text color picker popup; clearMainColorPopup nulls it, and onBackPressed and onPause test it
     * against null to decide what is open.
     */
    PopupWindow mainColorPopup;
    /**
     * Background color picker popup, nulled by clearBackColorPickerPopup and tested the same way
     * as mainColorPopup.
     */
    PopupWindow backColorPickerPopup;
    /**
     * This and colorPopup hold the typed-color input popups built by showBackPikPopup and
     * showTextPikPopup; in this class they are dismissed in onPause but their references are never
     * cleared.
     */
    PopupWindow backColorPopup;
    PopupWindow colorPopup;
    ImageView mainPicSwitch;
    ImageView dragPicSwitch;
    PopupWindow waitingPopup;
    Button openMainButton;
    Button openDragButton;
    /**
     * Each flag is kept in step with its switch icon, ss_true for on and ss_false for off, by the
     * toggle methods, the enable and disable helpers and onCreate; savePreferences stores them as
     * isOpenMainPic and isOpenDragPic.
     */
    boolean openMainPic;
    boolean openDragPic;
    private TextView v_high_theme;
    private Button cancelButton;   //popup窗口按钮
    private Button sureButton;     //popup窗口按钮
    private Button pickColorButton;//popup窗口按钮
    private Button pickBackColorButton;//popup窗口按钮
    /**
     * Shared by both picker popups, so it refers to the picker of whichever of showTextColorPopup
     * or showBackColorPopup ran last.
     */
    ColorPicker colorPicker;       //polpup窗口
    /**
     * Icon ids chosen once in onCreate from the saved switch states; later toggles set the icons
     * directly and leave these two unchanged.
     */
    private int mainPicResId;      //主界面图片开关的icon
    private int dragPicResId;      //窗口图片开关的icon
    /**
     * Read in onCreate from key isMainActivity with default false; openMainScreen unboxes it, so
     * onCreate must have run before that call.
     */
    private Boolean isMainActivity;//是主界面还是窗口
    /**
     * Committed colors: these are what savePreferences writes and what each picker popup starts
     * from.
     */
    int mainBackColor;//保存的背景色
    int mainTextColor;//保存的文字色
    /**
     * Pending colors set while a picker is open; they reach mainTextColor and mainBackColor only
     * through applyTempTextColor and applyTempBackColor.
     */
    int tempTextColor;//临时的文字色，用以赋值给主色使用
    int tempBackColor;//临时的背景色，用以赋值给主色使用
    /**
     * Text color the tinted icon files were last written for; saveThemeImages compares
     * mainTextColor against it and skips the work when they match.
     */
    private int lastTextColor;//上次主题色
    EditText colorInput;//输入框
    private Button colorSureButton;             //popup窗口按钮
    private Button colorCancelButton;           //popup窗口按钮
    EditText backColorInput;
    private Button backColorSureButton;         //popup窗口按钮
    private Button backColorCancelButton;       //popup窗口按钮




    /**
     * Held only from opening the chosen picture until its decode; closed right after a successful
     * decode.
     */
    private AssetFileDescriptor pictureDescriptor;//对选中的图片进行描述
    /**
     * Nothing in this class sets these back to null, so once a picture is chosen every later
     * saveSelectedImages call writes it again.
     */
    Bitmap mainPic;//存放选中的主界面图片
    Bitmap dragPic;//存放选中的窗口图片


    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private int screenWidth;  //屏幕宽度
    private int screenHeight; //屏幕高度
    private WindowManager windowManager; //获得窗口管理者
    /**
     * Each is created with this activity when the activity object is constructed; one instance of
     * each serves every view it is attached to.
     */
    private View.OnTouchListener touchListener = new ButtonTouchListener(this);//监听按钮按下状态
    private View.OnClickListener clickListener = new PopupClickListener(this); //监听按钮点击事件
    Handler handler = new ThemeHandler(this);




    /*===========方法区===========*/
    /*染色*/
    private Bitmap tintDrawable(int color, int id){
        // Decodes the drawable, then paints a blank bitmap of the same size through its alpha
        // mask: extractAlpha keeps only transparency, and an alpha-only bitmap is drawn in the
        // paint color, so a pixel at alpha 128 becomes the given color at about half opacity and
        // fully transparent pixels stay empty.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        //用来加载背景的Bitmap，还有一点，我这里使用的是PNG图，所以这里采用的是ARGB_4444

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(newBitmap);

        Paint paint = new Paint();
        paint.setColor(color);
        //精髓部分就是获得图像的透明度信息，再用画笔颜色绘制，实现图片色彩改变
        canvas.drawBitmap(bitmap.extractAlpha(), 0, 0, paint);

        return newBitmap;
    }
    /**
     * Colors the title text and repaints the left arrow drawable; a mutable copy is made because
     * setPixel throws on an immutable bitmap, which decodeResource returns by default.
     */
    final void applyThemeColor(final int color){//根据主色设定标题栏颜色
        titleTextButton.setTextColor(color);

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.left);
        Bitmap bitmap = bitmap1.copy(bitmap1.getConfig(),true);

        int heights = bitmap.getHeight();
        int widths = bitmap.getWidth();
        // Only pixels at least 50 in from every edge are recolored: a 200x300 bitmap has x 50 to
        // 149 and y 50 to 249 changed, and one 100 pixels wide or high is shown unchanged.
        int margin = 50;
        for(int y = margin; y < heights-margin; y++){
            for (int x = margin; x < widths-margin; x++){
                // Zero is fully transparent black, so any pixel with color or alpha is replaced by
                // the given color exactly, including that color's own alpha.
                if (bitmap.getPixel(x,y) != 0){
                    bitmap.setPixel(x,y,color);//非透明像素染成color
                }
            }
        }
        titleImage.setImageBitmap(bitmap);
    }
    final void applyBackgroundColor(final int color){//赋值给背景色
        // The status bar filler view and the page layout take the same color.
        v_high_theme.setBackgroundColor(color);
        themeLayout.setBackgroundColor(color);
    }
    //文字颜色窗口关闭后清空引用
    static void clearMainColorPopup(Theme theme) {
        // With this null, onBackPressed no longer treats the text color picker as open.
        theme.mainColorPopup = null;
    }
    //背景颜色窗口关闭后清空引用
    static void clearBackColorPickerPopup(Theme theme) {
        // With this null, onBackPressed no longer treats the background color picker as open.
        theme.backColorPickerPopup = null;
    }
    //同时开启主界面与窗口图片
    static void enablePicSwitches(Theme theme) {
        // Sets both icons and both flags in one step, so each flag still matches its icon
        // afterwards.
        theme.mainPicSwitch.setImageResource(R.drawable.ss_true);
        theme.dragPicSwitch.setImageResource(R.drawable.ss_true);
        theme.openDragPic = true;
        theme.openMainPic = true;
    }
    //同时关闭主界面与窗口图片
    static void disablePicSwitches(Theme theme) {
        theme.mainPicSwitch.setImageResource(R.drawable.ss_false);
        theme.dragPicSwitch.setImageResource(R.drawable.ss_false);
        theme.openDragPic = false;
        theme.openMainPic = false;
    }
    static void startThemeTask(Theme theme) {
        // Each call starts a new ThemeTask thread with this activity and returns at once without
        // waiting for it.
        new ThemeTask(theme).start();
    }
    private void processSelectedImage() {//在线程中处理选择的图片
        // Started as its own thread from onActivityResult right after the chosen picture has been
        // decoded into mainPic or dragPic.
        PictureProcessor processorThread = new PictureProcessor(this);
        processorThread.start();
    }
    private void dimWindow() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowers the whole activity window to 30% opacity while a popup is shown;
        // restoreWindowAlpha sets it back to 1.
        lp.alpha = 0.3f;  //style
        getWindow().setAttributes(lp);

    }
    public final void openMainScreen(){
        Intent intent;
        // True opens MainActivity, false opens StandMain; this method does not finish the
        // activity, onBackPressed does that after calling it.
        if(isMainActivity){
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }else{
            intent =new Intent(this, StandMain.class);
            startActivity(intent);
        }
    }

    public final void startMainImageTask() {
        // Like the other start methods, this launches a fresh worker thread given this activity
        // and returns immediately.
        final MainImageTask mainPicTask = new MainImageTask(this);
        mainPicTask.start();
    }

    public final void startDragImageTask() {
        final DragImageTask dragPicTask = new DragImageTask(this);
        dragPicTask.start();
    }

    public final void startColorResetTask() {
        final ColorResetTask resetTask = new ColorResetTask(this);
        resetTask.start();
    }

    public final void applyTempTextColor(){//临时文字主色赋值给文字主色，便于以后调用
        // Until this runs, picker changes only touch tempTextColor; savePreferences writes
        // mainTextColor.
        mainTextColor = tempTextColor;
    }

    public final void applyTempBackColor(){//临时背景主色赋值给背景主色，便于以后调用
        mainBackColor = tempBackColor;
    }
    protected final void showTextPikPopup(){
        // Builds the typed text color popup; its two buttons use the same clickListener as the
        // rest of the screen.
        final View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_color_pik,null);//展开popup窗口样式
        // Focusable, so the EditText inside can take keyboard input.
        colorPopup = new PopupWindow(popupWindow,WRAP_CONTENT,WRAP_CONTENT,true); //宽高自适应内容
        colorPopup.setContentView(popupWindow);//设置显示的view
        colorSureButton = (Button) popupWindow.findViewById(R.id.btn_color_sure_pik);
        colorCancelButton = (Button) popupWindow.findViewById(R.id.btn_color_cancel_pik);
        colorInput = (EditText) popupWindow.findViewById(R.id.et_color);
        colorSureButton.setOnClickListener(clickListener);
        colorCancelButton.setOnClickListener(clickListener);
        // A fresh copy of the theme layout is inflated only to serve as the parent argument for
        // showAtLocation; NO_GRAVITY with 0,0 places the popup at the top-left corner.
        final View view = LayoutInflater.from(this).inflate(R.layout.theme,null);//定位
        colorPopup.setBackgroundDrawable(null);        //显示在屏幕上，view为根布局
        colorPopup.showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }
    protected final void showBackPikPopup(){
        // Same construction as showTextPikPopup, filling backColorPopup and backColorInput for the
        // background color.
        final View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_color_pik_b,null);//展开popup窗口样式
        backColorPopup = new PopupWindow(popupWindow,WRAP_CONTENT,WRAP_CONTENT,true); //宽高自适应内容
        backColorPopup.setContentView(popupWindow); //设置显示的view
        backColorCancelButton = (Button) popupWindow.findViewById(R.id.back_color_cancel_pik);
        backColorSureButton = (Button) popupWindow.findViewById(R.id.back_color_sure_pik);
        backColorInput = (EditText) popupWindow.findViewById(R.id.et_color_b);
        backColorSureButton.setOnClickListener(clickListener);
        backColorCancelButton.setOnClickListener(clickListener);

        final View view = LayoutInflater.from(this).inflate(R.layout.theme,null);//定位
        backColorPopup.setBackgroundDrawable(null);        //显示在屏幕上，view为根布局
        backColorPopup.showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }

    protected final void showBackColorPopup() {
        // Builds the background picker in a fixed order: bars are attached, then the color is set,
        // then the listener is added, so the initial setColor cannot reach BackColorListener.
        final View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_color_b,null);
        backColorPickerPopup = new PopupWindow(popupWindow,WRAP_CONTENT,WRAP_CONTENT,true); //宽高自适应内容
        backColorPickerPopup.setContentView(popupWindow); //设置显示的view

        colorPicker = (ColorPicker) popupWindow.findViewById(R.id.picker);
        SaturationBar saturationBar = (SaturationBar) popupWindow.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popupWindow.findViewById(R.id.valuebar);
        //获得Button对象，便于使用其方法或操作控件状态
        sureButton = (Button) popupWindow.findViewById(R.id.back_color_sure);
        cancelButton = (Button) popupWindow.findViewById(R.id.back_color_cancel);
        pickBackColorButton = (Button) popupWindow.findViewById(R.id.btn_color_pik_b);
        // 对各个控件添加点击事件
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        pickBackColorButton.setOnClickListener(clickListener);
        //设置picker
        colorPicker.addSaturationBar(saturationBar);//必须先把饱和条引进来
        colorPicker.addValueBar(valueBar);
        // setColor moves the picker to the saved color and setOldCenterColor keeps that color
        // shown as the previous one for comparison.
        colorPicker.setColor(mainBackColor);
        colorPicker.setOldCenterColor(mainBackColor);
        // Seeding the pending color means confirming without touching the picker leaves
        // mainBackColor unchanged.
        tempBackColor = mainBackColor;//因为必须得把最初的色值取出来，经历完色值顺序后才能临时片才有数据可以调用
        colorPicker.setOnColorChangedListener(new BackColorListener(this));

        dimWindow();//视觉，设置背景变暗
        // Registered before the popup is shown, so every dismissal, including the one in onPause,
        // reaches BackColorDismissListener.
        backColorPickerPopup.setOnDismissListener(new BackColorDismissListener(this));

        final View view = LayoutInflater.from(this).inflate(R.layout.theme,null);//定位
        backColorPickerPopup.setBackgroundDrawable(null);        //显示在屏幕上，view为根布局
        backColorPickerPopup.showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }
    protected final void showTextColorPopup() {
        // Mirror of showBackColorPopup for the text color, with the same order of bar attachment,
        // color seeding and listener registration, using mainTextColor and TextColorListener.
        final View popupWindow = LayoutInflater.from(this).inflate(R.layout.popup_color,null);
        mainColorPopup = new PopupWindow(popupWindow,WRAP_CONTENT,WRAP_CONTENT,true); //宽高自适应内容
        mainColorPopup.setContentView(popupWindow); //设置显示的view

        colorPicker = (ColorPicker) popupWindow.findViewById(R.id.picker);
        SaturationBar saturationBar = (SaturationBar) popupWindow.findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) popupWindow.findViewById(R.id.valuebar);
        //获得Button对象，便于使用其方法或操作控件状态
        sureButton = (Button) popupWindow.findViewById(R.id.btn_color_sure);
        cancelButton = (Button) popupWindow.findViewById(R.id.btn_color_cancel);
        pickColorButton = (Button) popupWindow.findViewById(R.id.btn_color_pik);
        // 对各个控件添加点击事件
        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        pickColorButton.setOnClickListener(clickListener);
        //设置picker，
        colorPicker.addSaturationBar(saturationBar);//必须先把饱和条引进来
        colorPicker.addValueBar(valueBar);
        colorPicker.setColor(mainTextColor);
        colorPicker.setOldCenterColor(mainTextColor);
        // Seeded so that confirming without moving the picker keeps the current text color.
        tempTextColor = mainTextColor;
        colorPicker.setOnColorChangedListener(new TextColorListener(this));

        dimWindow();//视觉，设置背景变暗
        mainColorPopup.setOnDismissListener(new TextColorDismissListener(this));

        final View view = LayoutInflater.from(this).inflate(R.layout.theme,null);//定位
        mainColorPopup.setBackgroundDrawable(null);        //显示在屏幕上，view为根布局
        mainColorPopup.showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }
    /**
     * Opens a chooser for openable images; the result comes back to onActivityResult with request
     * code 2333, which selects the main picture branch there.
     */
    public final void pickMainImage(){//设置主界面背景图片
        //使用intent调用系统提供的相册功能，使用getimage
        final Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);//action = "android.intent.action.GET_CONTENT"
        //创建一个内容检索 Intent
        getAlbum.setType("image/*");
        //筛选，只显示图片
        getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
        //用于尝试打开一个可以处理 Intent 对象指定意向的 Activity，如果没有则会抛出一个ActivityNotFoundException
        try{
            //跳转到系统图库选择器
            startActivityForResult(Intent.createChooser(getAlbum,"111"), 2333);
        }
        catch(ActivityNotFoundException ex){
            // Shown when no app can handle the chooser; no pick happens and onActivityResult is
            // not reached.
            Toast.makeText(getApplicationContext(), "找不到系统图库应用",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as pickMainImage, but request code 2444 sends the result to the dragPic branch.
     */
    public final void pickDragImage(){//设置窗口界面背景图片
        //使用intent调用系统提供的相册功能，使用getimage
        final Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);//action = "android.intent.action.GET_CONTENT"
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE); //筛选，只显示图片
        try{
            startActivityForResult(Intent.createChooser(gallery,"111"), 2444);
        }
        catch(ActivityNotFoundException ex){
            Toast.makeText(getApplicationContext(), "找不到系统图库应用",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Flips openMainPic and its icon together; the new state is stored only when savePreferences
     * runs.
     */
    public final void toggleMainPic(){//设置主界面开关显示，即开启关闭图片显示
        if(openMainPic){
            mainPicSwitch.setImageResource(R.drawable.ss_false);
            openMainPic = false;
        }else{
            mainPicSwitch.setImageResource(R.drawable.ss_true);
            openMainPic = true;
        }
    }
    /**
     * Same flip for the window picture switch and openDragPic.
     */
    public final void toggleDragPic(){
        if(openDragPic){
            dragPicSwitch.setImageResource(R.drawable.ss_false);
            openDragPic = false;
        }else{
            dragPicSwitch.setImageResource(R.drawable.ss_true);
            openDragPic = true;
        }
    }
    protected final void showWaitingPopup(){
        final View popupWindow = LayoutInflater.from(this).inflate(R.layout.pic_waiting,null);//展开popup窗口样式
        // The screen is dimmed first, and the dismiss listener is set before showing so any
        // dismissal reaches it.
        waitingPopup = new PopupWindow(popupWindow, WRAP_CONTENT, WRAP_CONTENT, true);
        waitingPopup.setContentView(popupWindow);
        //变暗
        dimWindow();
        waitingPopup.setOnDismissListener(new WaitingDismissListener(this));

        final View view = LayoutInflater.from(this).inflate(R.layout.theme, null); //theme即为根布局
        // Not touchable, so the overlay does not take taps itself.
        waitingPopup.setTouchable(false);
        // Placed from the screen size read in onCreate: on a 1080x1920 screen its top-left corner
        // sits at 360, 960.
        waitingPopup.setBackgroundDrawable(null);
        //按屏幕宽高定位
        waitingPopup.showAtLocation(view, Gravity.NO_GRAVITY, screenWidth/3, screenHeight/2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收选中图片
        Options options;
        switch(requestCode){
            case 2333://设置主界面背景图片
                /*得到选中图片*/
                if(data != null){
                    try {
                        options = new Options();
                        // Sample size 1 decodes at full resolution, and ARGB_8888 uses 4 bytes per
                        // pixel, so a 4000x3000 photo takes about 48 million bytes.
                        options.inSampleSize = 1;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//创建一个32位图像
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // A 4 KB scratch buffer the decoder uses during this decode.
                        options.inTempStorage = new byte[4096];
                        //将选中图片转为描述
                        pictureDescriptor = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                        // decodeFileDescriptor returns null for data it cannot decode, so mainPic
                        // can be null here and processSelectedImage still starts.
                        mainPic = BitmapFactory.decodeFileDescriptor(pictureDescriptor.getFileDescriptor(), null, options);
                        pictureDescriptor.close();
                        processSelectedImage();//处理选择的图片
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // Both success and a caught failure break out to super.onActivityResult.
                    break;
                }
                return;
            case 2444://设置窗口界面背景
                /*得到选中图片*/
                if(data != null){
                    try {
                        // Same decode steps as the main branch, storing the result in dragPic
                        // instead.
                        options = new Options();
                        options.inSampleSize = 1;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//创建一个32位图像
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        options.inTempStorage = new byte[4096];
                        //将选中图片转为描述
                        pictureDescriptor = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                        dragPic = BitmapFactory.decodeFileDescriptor(pictureDescriptor.getFileDescriptor(), null, options);
                        pictureDescriptor.close();
                        processSelectedImage();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "设置不成功，检查下sd卡或相关权限", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Both picker references null means no picker is open: preferences are saved, the main
        // screen opened and the activity finished. If exactly one is set, that picker popup is
        // rebuilt; with both set nothing extra happens.
        if(backColorPickerPopup == null && mainColorPopup == null){
            savePreferences();//存储用户设置的信息
            openMainScreen();
            finish();
        }else if(backColorPickerPopup == null && mainColorPopup != null){
            showTextColorPopup();
        }else if(backColorPickerPopup != null && mainColorPopup == null){
            showBackColorPopup();
        }
        // Runs in every branch, after the save or the popup rebuild.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucent status and navigation bars are requested before setContentView, so the
        // layout extends under them; v_high_theme below fills the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme);
        /*识别*/
        //SharedPreferences不能跨进程，要想进程或系统级数据共享，需要创建ContentProvider，只能单进程共享，要想跨进程共享，需要文件流
        //mode: MODE_APPEND 若文件已存在则在其基础上追加内容
        prefs = getSharedPreferences("info", MODE_APPEND);

        /*注意：Android提供了自动完成按键的方法，给你的按键加上一个id号，那么，在java代码中，       直接用 Button button = (Button) findViewById(id)     方法就可以把他取出来*/
        mainPicButton = (Button) findViewById(R.id.main_back_pic);//设置主背景图片
        mainBackColorButton = (Button) findViewById(R.id.main_back_color);//设置主背景颜色
        mainTextColorButton = (Button) findViewById(R.id.main_text_color);//设置文字颜色
        titleImage = (ImageView) findViewById(R.id.theme_iv_title);
        dragPicButton = (Button) findViewById(R.id.drag_back_pic);//设置窗口背景图片
        mainPicSwitch = (ImageView) findViewById(R.id.iv_open_main_pic);//开启关闭主图片
        dragPicSwitch = (ImageView) findViewById(R.id.iv_open_drag_pic);
        titleTextButton = (Button) findViewById(R.id.theme_text_title);
        themeLayout = (LinearLayout) findViewById(R.id.ll_theme);
        openMainButton = (Button) findViewById(R.id.theme_open_main);
        openDragButton = (Button) findViewById(R.id.theme_open_drag);

        linmengIcon = (ImageView) findViewById(R.id.iv_linmeng);
        blueIcon = (ImageView) findViewById(R.id.iv_blue);
        ziIcon = (ImageView) findViewById(R.id.iv_zi);
        redIcon = (ImageView) findViewById(R.id.iv_red);
        chuIcon = (ImageView) findViewById(R.id.iv_chu);
        yinIcon = (ImageView) findViewById(R.id.iv_yin);

        mainPicButton.setOnTouchListener(touchListener);
        mainBackColorButton.setOnTouchListener(touchListener);
        mainTextColorButton.setOnTouchListener(touchListener);
        dragPicButton.setOnTouchListener(touchListener);
        openMainButton.setOnTouchListener(touchListener);
        mainPicSwitch.setOnTouchListener(touchListener);
        dragPicSwitch.setOnTouchListener(touchListener);
        openDragButton.setOnTouchListener(touchListener);
        // The six theme icons, like the buttons and switches above, get only the shared touch
        // listener here and no click listener.
        linmengIcon.setOnTouchListener(touchListener);
        blueIcon.setOnTouchListener(touchListener);
        ziIcon.setOnTouchListener(touchListener);
        redIcon.setOnTouchListener(touchListener);
        chuIcon.setOnTouchListener(touchListener);
        yinIcon.setOnTouchListener(touchListener);

        // Tapping the title image is handled by TitleClickListener, given this activity.
        titleImage.setOnClickListener(new TitleClickListener(this));

        //获取屏幕宽和高
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Read once here; showWaitingPopup positions its overlay from these values.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        //适配。状态栏
        v_high_theme = (TextView) findViewById(R.id.v_high_theme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // On KitKat and later the filler view is shown at a height computed for this activity,
            // covering the translucent status bar area; older versions hide it at zero height.
            v_high_theme.setHeight(android.support.v4.a.e.a(this));
            v_high_theme.setVisibility(View.VISIBLE);
        }else {
            v_high_theme.setHeight(0);
            v_high_theme.setVisibility(View.GONE);
        }

        // Defaults used when a key is missing: the blue background 0xFF74ACFF, white text, both
        // pictures off and isMainActivity false.
        isMainActivity = prefs.getBoolean("isMainActivity",false);
        mainBackColor = prefs.getInt("mainBackColor",0xFF74ACFF);               //初始化为设置界面与文字背景蓝色
        mainTextColor = prefs.getInt("mainTextColor",Color.WHITE);                   //上一次关闭主题时的文字颜色，方便选择颜色时使用
        openMainPic = prefs.getBoolean("isOpenMainPic",false);
        // Icon ids follow the saved flags, so the switches open showing the last stored state.
        if(openMainPic){
            mainPicResId = R.drawable.ss_true;
        }else{
            mainPicResId = R.drawable.ss_false;
        }
        openDragPic = prefs.getBoolean("isOpenDragPic",false);
        if(openDragPic){
            dragPicResId = R.drawable.ss_true;
        }else{
            dragPicResId = R.drawable.ss_false;
        }

        // Starting lastTextColor at the saved color makes saveThemeImages skip writing icons until
        // the text color is changed.
        lastTextColor = mainTextColor;

        // Paints the background, then the title text and arrow, from the loaded colors.
        applyBackgroundColor(mainBackColor);
        applyThemeColor(mainTextColor);

        mainPicSwitch.setImageResource(mainPicResId);//根据上次设置显示icon
        dragPicSwitch.setImageResource(dragPicResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //去掉窗口
        if(backColorPickerPopup != null) backColorPickerPopup.dismiss();
        if(mainColorPopup != null) mainColorPopup.dismiss();
        if(backColorPopup != null) backColorPopup.dismiss();
        if(colorPopup != null) colorPopup.dismiss();
    }
    //恢复dimWindow()变暗前的透明度
    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Writes the committed colors and both switch flags with a synchronous commit, but only when
     * external storage reports mounted; otherwise a long toast is shown and nothing is stored.
     */
    public final void savePreferences()//在退出程序时存储设置
    {
        String externalStorage = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorage)) {
            prefsEditor = prefs.edit();
            /*在内存中修改值*/
            prefsEditor.putInt("mainBackColor",mainBackColor);//设置开启背景色
            prefsEditor.putInt("mainTextColor",mainTextColor);
            prefsEditor.putBoolean("isOpenDragPic",openDragPic);
            prefsEditor.putBoolean("isOpenMainPic",openMainPic);
            prefsEditor.commit();
        } else {
            Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
        }
    }
    protected final void startThemeImageSave(){
        // Starts a ThemeImagesSaver thread with this activity and returns without waiting for it.
        ThemeImagesSaver imageChangerThread = new ThemeImagesSaver(this);
        imageChangerThread.start();
    }
    public final void saveThemeImages(){
        // Everything is skipped when the text color equals the one last written, for example after
        // leaving without changing it.
        if(lastTextColor != mainTextColor) {
            /************************************* 保存 Shadow 并绘制主题 **************************************/


            // 保存主界面各图片文件
            Bitmap shadow1;
            Bitmap shadow2;
            Bitmap shadow3;
            Bitmap shadow4;
            Bitmap shadow5;
            Bitmap shadow6;

            // Six silhouettes in the text color, one per icon drawable, each built by
            // tintDrawable.
            shadow1 = tintDrawable(mainTextColor, R.drawable.btn_title);
            shadow2 = tintDrawable(mainTextColor, R.drawable.history);
            shadow3 = tintDrawable(mainTextColor, R.drawable.theme);
            shadow4 = tintDrawable(mainTextColor, R.drawable.sitting);
            shadow5 = tintDrawable(mainTextColor, R.drawable.help);
            shadow6 = tintDrawable(mainTextColor, R.drawable.about);

            if (shadow1 != null && shadow2 != null && shadow3 != null && shadow4 != null && shadow5 != null && shadow6 != null) {
                String externalStorage = Environment.getExternalStorageState();
                // The six paths are assigned only when storage is mounted; otherwise the fields
                // keep whatever an earlier call gave them.
                if (Environment.MEDIA_MOUNTED.equals(externalStorage)) {
                    titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.titleimage.png");
                    historyImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.historyimage.png");
                    themeImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.themeimage.png");
                    sittingImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.sittingimage.png");
                    helpImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.helpimage.png");
                    aboutImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.aboutimage.png");
                }

                // The streams are closed when the block ends, also when a later open or write fails.
                try (FileOutputStream fileOutputStreamTitle = new FileOutputStream(titleImageFile);
                    FileOutputStream fileOutputStreamHistory = new FileOutputStream(historyImageFile);
                    FileOutputStream fileOutputStreamTheme = new FileOutputStream(themeImageFile);
                    FileOutputStream fileOutputStreamSitting = new FileOutputStream(sittingImageFile);
                    FileOutputStream fileOutputStreamHelp = new FileOutputStream(helpImageFile);
                    FileOutputStream fileOutputStreamAbout = new FileOutputStream(aboutImageFile)) {
                    /*format表示压缩格式、quality表示压缩率0~100（100表示不压缩）、stream表示保存的地方*/
                    shadow1.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamTitle);
                    // Each bitmap is recycled right after its PNG is written; quality 100 has no
                    // effect because PNG is lossless.
                    shadow1.recycle();
                    shadow2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamHistory);
                    shadow2.recycle();
                    shadow3.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamTheme);
                    shadow3.recycle();
                    shadow4.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamSitting);
                    shadow4.recycle();
                    shadow5.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamHelp);
                    shadow5.recycle();
                    shadow6.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStreamAbout);
                    shadow6.recycle();
                    fileOutputStreamTitle.flush();/*清空流*/
                    shadow1.recycle();//通知系统，可以回收该图片位图了
                    fileOutputStreamHistory.flush();
                    fileOutputStreamTheme.flush();
                    fileOutputStreamSitting.flush();
                    fileOutputStreamHelp.flush();
                    fileOutputStreamAbout.flush();
                } catch (Exception e) {
                    Toast.makeText(this, "保存设置不成功，请检查SD卡", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
            // Updated after the attempt whether or not the files were written, so the same color
            // is not tried again on the next call.
            lastTextColor = mainTextColor;
        }
    }

    public final boolean saveSelectedImages() {
        /*存储选择的图片*/
        // Tells the caller whether every chosen picture was written; the caller reports a failure.
        boolean saved = true;
        // Each non-null picture is written as JPEG at quality 90; the second is attempted even if
        // the first fails.
        if(mainPic != null) {
            String externalStorage = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalStorage)) {
                // Path field reused: it holds the main picture path here and, if a window picture
                // is saved after it, ends on .dragimage.jpg.
                titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.image.jpg");
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(titleImageFile)) {
                /*format表示压缩格式、quality表示压缩率0~100（100表示不压缩）、stream表示保存的地方*/
                mainPic.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                // A failed write only clears the flag; the window picture below is still
                // attempted.
                saved = false;
                e.printStackTrace();
            }
        }

        if(dragPic != null) {
            String externalStorage = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalStorage)) {
                titleImageFile = new File("mnt/sdcard/Android/data/com.quarovan.calculatorqing/.imageCalculator/.dragimage.jpg");
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(titleImageFile)) {
                /*format表示压缩格式、quality表示压缩率0~100（100表示不压缩）、stream表示保存的地方*/
                dragPic.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            } catch (Exception e) {
                saved = false;
                e.printStackTrace();
            }
        }
        // True when no picture needed saving or every write succeeded; false if either write
        // failed.
        return saved;
    }
}
