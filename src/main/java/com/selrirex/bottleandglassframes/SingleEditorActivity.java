/*
 * Runs a single-photo frame editor. The user loads a photo from the camera or the gallery and
 * places it under one of the fs_ frame backgrounds. Draggable stickers, one styled text image and
 * pixel effects can be added, and a snapshot of the whole layout can be saved or shared. Taps
 * arrive in onClick, which switches the bottom bar between the normal mode and the edit modes
 * named in str_btn_type; yes, cancel and back then act on that mode. Loading, effects, saving and
 * sharing run as AsyncTasks that share one progress dialog and the bm_bitmap fields, and
 * int_camera tells onRequestPermissionsResult which action a permission grant continues into.
 */
package com.selrirex.bottleandglassframes;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selrirex.bottleandglassframes.gallery.SingleAdapter;
import com.selrirex.bottleandglassframes.utili.TouchImageView;
import com.selrirex.bottleandglassframes.utili.Utili;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Registered as the click listener of every toolbar button, every effect button and every sticker
 * palette image, so onClick tells them apart by comparing the clicked view against these fields
 * one by one.
 */
public class SingleEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package id placed into the store details link that the rate button opens.
     */
    private String APP_NAME="com.selrirex.bottleandglassframes";
    /**
     * img0 is the delete icon shown while a sticker is dragged. img1 to img20 are the palette
     * entries in the sticker list, and tapping imgN toggles the placed sticker img_control_N with
     * the same number.
     */
    private ImageView img0, img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20;
    /**
     * The stickers drawn over the photo. Each has its own touch listener for dragging and removal,
     * and whether it is shown is mirrored in the matching int_imageN flag.
     */
    private ImageView img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6, img_control_7, img_control_8, img_control_9,
            img_control_10, img_control_11, img_control_12, img_control_13, img_control_14, img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20;

    /**
     * Source of the next loaded image: "1" is set by pickFromGallery and "2" by captureImage.
     * DownloadAsync chooses its decode path from this value, and any other value makes it return
     * null.
     */
    private String str_image_type = "";
    /**
     * control_layout holds the placed stickers and is hidden when sticker mode is cancelled;
     * frame_photo shows the current frame as its background.
     */
    private RelativeLayout control_layout, frame_photo;

    /**
     * bm_bitmap is the loaded photo that every effect reads from. bm_bitmap_from holds an effect
     * result only until it is displayed. bm_bitmap_prisma is what cancelling effect mode puts back
     * on the photo view. After a load, the photo and its cancel copy are the same object.
     */
    private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_prisma = null;

    /*********** FRAMES SET *************/

    private ScrollView frame_sv;
    /**
     * Only its getCount is used here, as the number of thumbnail rows frame_images builds.
     */
    private SingleAdapter single_adapter;
    /**
     * Last inflated thumbnail row; frame_images reassigns it for each frame, so afterwards it only
     * points at the newest row.
     */
    private LinearLayout image_row;
    /**
     * Display height in pixels, used only to bring the tapped thumbnail toward the middle of the
     * frame scroll view.
     */
    private int screenheight;

    /******** EFFECTS ************/

    private LinearLayout ll_effects;
    /**
     * Effect buttons 1 to 21. Each tap starts an effects task with its own number passed as a
     * string.
     */
    private Button btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9, btn_ef_10,
            btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16, btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20,
            btn_ef_21;
    /**
     * Request code whose result replaces the photo shown with Utili.resultBitmap in
     * onActivityResult.
     */
    public static final int PRISMA_REQUEST_CODE = 10;

    /********** IMAGE VISIBILITY **************/

    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0,
            int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0, int_image13 = 0,
            int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;

    /*********************** CALL ALL BUTTONS *************************/

    private Button btn_camera, btn_save, btn_text, btn_effect, btn_frame, btn_yes,
            btn_cancel, btn_share, btn_emoticons, btn_imgDel, btn_rate, btn_more;

    /**
     * Screen size in pixels taken from the display metrics; get_bitmap makes every text bitmap
     * exactly this size.
     */
    private int height = 0, width = 0;

    /**
     * img_control_text shows the rendered text bitmap and is enabled only in text mode.
     * photo_img_one shows the photo under the frame and is enabled once a photo has loaded.
     */
    private TouchImageView img_control_text, photo_img_one; /*********** TEXT ************/

    /**
     * text keeps the last confirmed text so the dialog can reopen with it. str_btn_type is the
     * current edit mode: "text", "emoticons", "effect", or empty for the normal bar.
     */
    private String text, str_btn_type = "";

    /**
     * One dialog shared by every task: each task shows it before its work and dismisses or hides
     * it afterwards.
     */
    private Dialog progress_dialog;
    /**
     * Full-screen ad shown from load_ads and on back. It is reloaded after each close, unless the
     * back press is finishing the screen.
     */
    private InterstitialAd interstitial;

    /**
     * Delete strip, visible only while a sticker is being dragged.
     */
    private LinearLayout ll_delete; /*********** ALL FRAME LAYOUT ***********/
    /**
     * Containers swapped in the bottom area: at most one of these two and ll_effects is meant to
     * be visible at a time.
     */
    private LinearLayout ll_emoticons, ll_frames;

    /**
     * Holds the last save toast so it can be centred before it is shown.
     */
    private Toast t = null;
    /**
     * Drawable of the last rendered text, set when the text dialog is confirmed.
     */
    private Drawable selected_d;

    /**
     * Text style flags, each 0 or 1, plus the chosen colour. They persist between openings of the
     * dialog and are read by get_bitmap when the text is rendered.
     */
    private int int_bold = 0, int_italic = 0, int_underline = 0, int_color = Color.BLACK;
    /**
     * Font picked in the text dialog. It stays null until a style button is tapped, and null makes
     * get_bitmap fall back to the default family.
     */
    private Typeface s_typeface = null;

    /******* CAMERA AND LOAD ************/

    private Uri mImageCaptureUri, contentUri;
    /**
     * Absolute path of the temp file the camera writes to above API 19; LoadCameraImage reads the
     * photo back from it.
     */
    private String mCurrentPhotoPath;

    /**
     * Request codes that onActivityResult uses to tell camera captures from gallery picks.
     */
    private static final int PICK_FROM_CAMERA = 100, ACTION_REQUEST_GALLERY = 99;

    /************** AD MOB ****************/

    private AdView adView;

    /********* DIRECTORY *********/
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    /**
     * The only type getOutputMediaFile builds a file for; any other type gives null.
     */
    static final int MEDIA_TYPE_IMAGE = 1;

    /** permission */

    private boolean camera_permission = false, storage_permission = false;
    /**
     * int_camera is 1 only while a storage request is on its way to the camera, -1 while a request
     * from onCreate, save or share only records the grant, and 0 otherwise.
     * int_backPress is 1 once back was pressed outside an edit mode.
     */
    private int int_camera = 0, int_backPress = 0;

    /**
     * Sets up the views, effect buttons, stickers, frame list and ads in that order, then asks for
     * camera and storage permission. Everything sits in one try block, so an exception in any step
     * silently skips all later steps, the permission check included. When both permissions are
     * missing, one request with code 2 asks for both. When only one is missing, only that one is
     * requested, with int_camera set to -1 so that a grant starts no action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editorlayout);

        try {
            // Cleared so that a fresh screen is not finished by the next ad close.
            int_backPress = 0;

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Kept apart from height and used only for the frame list scroll offset.
            screenheight = getWindowManager().getDefaultDisplay().getHeight();

            height = metrics.heightPixels;
            width = metrics.widthPixels;

            // init runs first because frames and frame_images use ll_frames and single_adapter.
            // effects and emoticons must also run before frames, since frames sets the visibility
            // of ll_effects and ll_emoticons.
            init();
            effects();
            emoticons();
            frames();
            // Ads come last. The interstitial must exist before any load_ads call from onClick or
            // any back press.
            adZ();

            // Built here once and reused by every task, so it must exist before any task runs.
            progress_dialog = new Dialog(this);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // Both permissions are requested in one go only when neither is granted; because of
            // the &&, a single missing permission is handled by the branches below.
            if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                camera_permission = false;
                storage_permission = false;

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else {
                // Only the camera is missing here. int_camera -1 marks the request as coming from
                // onCreate, so the grant does not open the camera.
                if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    camera_permission = false;
                    int_camera = -1;
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    // Camera granted but storage missing: request code 1, again with int_camera
                    // -1, so a grant opens neither the gallery nor the camera.
                    if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        storage_permission = false;
                        int_camera = -1;
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        // Both are already granted, so no request is made and later taps act at
                        // once.
                        camera_permission = true;
                        storage_permission = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records grants in the two flags and, for codes 0 and 1, may continue the action that was
     * blocked. An empty grantResults leaves the flags unchanged. Example: tapping the camera icon
     * with the camera granted and storage denied sets int_camera to 1 and asks with code 1. A
     * grant then sets storage_permission, resets int_camera to 0 and calls captureImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Request code 0 asks for the camera only. A grant goes straight on to the capture that
        // was blocked, unless onCreate asked (int_camera -1).
        if (requestCode == 0) {
            // A denial leaves camera_permission false, so the next camera tap asks again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera_permission = true;
                if (int_camera != -1)
                    captureImage();
            }
        } else if (requestCode == 1) {
            // Request code 1 asks for storage only. int_camera decides what the grant continues
            // into: 0 opens the gallery picker, 1 starts the camera and resets the flag, -1 nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                if (int_camera == 0) {
                    // Reached from the gallery icon in pick_image, which sets int_camera to 0
                    // before asking.
                    pickFromGallery();
                } else if (int_camera == 1) {
                    // Put back to its resting value before capturing, so a later storage grant
                    // goes to the gallery branch instead.
                    int_camera = 0;
                    captureImage();
                }
            }
        } else if (requestCode == 2) {
            // Code 2 only comes from onCreate and starts no action. Index 0 is the camera result
            // and index 1 the storage result, matching the order of the request array.
            if (grantResults.length > 0) {
                for (int i = 0; i <= grantResults.length; i++) {
                    if (i == 0) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission = true;
                        } else {
                            camera_permission = false;
                        }
                    } else if (i == 1) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            storage_permission = true;
                        } else {
                            storage_permission = false;
                        }
                    }
                }
            }

        }
        // Whichever request finished, the -1 marker from onCreate, save or share is cleared, so a
        // later storage grant opens the gallery.
        if (int_camera == -1)
            int_camera = 0;

    }

    /**
     * Loads the banner and prepares the interstitial. setAdUnitId comes before
     * requestNewInterstitial because a load needs the unit id to be set first.
     */
    private void adZ() { /******** ADMOB INITIALIZATION ***********/
        // banner ad
        adView = (AdView) findViewById(R.id.adView);

        // A default request with no targeting.
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);

        // interstitial ad
        interstitial = new InterstitialAd(SingleEditorActivity.this);

        // The unit id is read from the string resources.
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));

        // Starts the first load. load_ads only shows an ad once isLoaded reports true.
        requestNewInterstitial();

        /** Interstitial Listener **/

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // Reloads after every close so load_ads has an ad ready next time. An ad shown from
                // the back button closes the editor instead.
                if(int_backPress!=1)
                    requestNewInterstitial();
                else
                    finish();

            }
        });

    }

    /**
     * Looks up the photo view, the text view and the toolbar buttons, and routes their clicks to
     * onClick. The photo and text views start disabled, so they take no touch until a photo is
     * loaded or text mode is entered.
     */
    private void init() {  /******** CALL ALL FRAME AND CONTROL FIRST TIME **********/

        single_adapter = new SingleAdapter(SingleEditorActivity.this); /***** add adapter ***********/

        ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
        frame_sv = (ScrollView) findViewById(R.id.scv_frame);
        frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);

        img_control_text = (TouchImageView) findViewById(R.id.image_text);
        // Disabled until text mode: btn_hide enables it, and every other mode switch disables it
        // again.
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
        // FIT_XY fills the view before any photo is loaded; a loaded photo switches the scale type
        // to MATRIX.
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);

        // bm_bitmap is still null at this point, so the view starts empty.
        photo_img_one.setImageBitmap(bm_bitmap);

        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        btn_effect = (Button) findViewById(R.id.btn_effects);
        btn_effect.setOnClickListener(this);

        btn_frame = (Button) findViewById(R.id.btn_frame);
        btn_frame.setOnClickListener(this);

        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);


        btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);

        btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);

        btn_rate = (Button) findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(this);

        btn_more = (Button) findViewById(R.id.btn_more);
        // btn_more opens Start_Screen and btn_rate opens the store page; both are handled in
        // onClick.
        btn_more.setOnClickListener(this);

    }

    /**
     * Binds the 21 effect buttons. Their thumbnails are set only when show_effects runs and are
     * removed by effectsHide.
     */
    private void effects() /******** EFFECTS **********/
    {

        // Effects list container; show_effects shows it and frames hides it.
        ll_effects = (LinearLayout) findViewById(R.id.effects_list);
        btn_ef_1 = (Button) findViewById(R.id.effect_1);
        btn_ef_1.setOnClickListener(this);

        btn_ef_2 = (Button) findViewById(R.id.effect_2);
        btn_ef_2.setOnClickListener(this);

        btn_ef_3 = (Button) findViewById(R.id.effect_3);
        btn_ef_3.setOnClickListener(this);

        btn_ef_4 = (Button) findViewById(R.id.effect_4);
        btn_ef_4.setOnClickListener(this);

        btn_ef_5 = (Button) findViewById(R.id.effect_5);
        btn_ef_5.setOnClickListener(this);

        btn_ef_6 = (Button) findViewById(R.id.effect_6);
        btn_ef_6.setOnClickListener(this);

        btn_ef_7 = (Button) findViewById(R.id.effect_7);
        btn_ef_7.setOnClickListener(this);

        btn_ef_8 = (Button) findViewById(R.id.effect_8);
        btn_ef_8.setOnClickListener(this);

        btn_ef_9 = (Button) findViewById(R.id.effect_9);
        btn_ef_9.setOnClickListener(this);

        btn_ef_10 = (Button) findViewById(R.id.effect_10);
        btn_ef_10.setOnClickListener(this);

        btn_ef_11 = (Button) findViewById(R.id.effect_11);
        btn_ef_11.setOnClickListener(this);

        btn_ef_12 = (Button) findViewById(R.id.effect_12);
        btn_ef_12.setOnClickListener(this);

        btn_ef_13 = (Button) findViewById(R.id.effect_13);
        btn_ef_13.setOnClickListener(this);

        btn_ef_14 = (Button) findViewById(R.id.effect_14);
        btn_ef_14.setOnClickListener(this);

        btn_ef_15 = (Button) findViewById(R.id.effect_15);
        btn_ef_15.setOnClickListener(this);

        btn_ef_16 = (Button) findViewById(R.id.effect_16);
        btn_ef_16.setOnClickListener(this);

        btn_ef_17 = (Button) findViewById(R.id.effect_17);
        btn_ef_17.setOnClickListener(this);

        btn_ef_18 = (Button) findViewById(R.id.effect_18);
        btn_ef_18.setOnClickListener(this);

        btn_ef_19 = (Button) findViewById(R.id.effect_19);
        btn_ef_19.setOnClickListener(this);

        btn_ef_20 = (Button) findViewById(R.id.effect_20);
        btn_ef_20.setOnClickListener(this);

        btn_ef_21 = (Button) findViewById(R.id.effect_21);
        btn_ef_21.setOnClickListener(this);

    }

    /**
     * Reapplies the frame from Utili.int_single_num every time the screen comes back, so a value
     * set in that static field while away is shown.
     */
    @Override
    protected void onResume() {

        super.onResume();
        setFrame(); /******* SET FRAME **************/

    }

    /**
     * Maps Utili.int_single_num 0 to 29 onto the backgrounds fs_1 to fs_30, then shifts the photo
     * for that frame. The worker thread only posts to a Handler made on the calling UI thread, so
     * the view changes run on the main thread after onResume returns. Example: 19 gives fs_20 and
     * frameSetting(19), which moves the photo by -50, -60. A value outside 0 to 29 changes neither
     * the background nor the position.
     */
    private void setFrame() {

        // Created on the UI thread during onResume, so whatever is posted to it runs on the main
        // looper.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {

                            // Index n selects fs_(n+1), the same numbering frame_images uses when
                            // it stores count - 1.
                            if (Utili.int_single_num == 0)
                                frame_photo.setBackgroundResource(R.drawable.fs_1);
                            else if (Utili.int_single_num == 1)
                                frame_photo.setBackgroundResource(R.drawable.fs_2);
                            else if (Utili.int_single_num == 2)
                                frame_photo.setBackgroundResource(R.drawable.fs_3);
                            else if (Utili.int_single_num == 3)
                                frame_photo.setBackgroundResource(R.drawable.fs_4);
                            else if (Utili.int_single_num == 4)
                                frame_photo.setBackgroundResource(R.drawable.fs_5);
                            else if (Utili.int_single_num == 5)
                                frame_photo.setBackgroundResource(R.drawable.fs_6);
                            else if (Utili.int_single_num == 6)
                                frame_photo.setBackgroundResource(R.drawable.fs_7);
                            else if (Utili.int_single_num == 7)
                                frame_photo.setBackgroundResource(R.drawable.fs_8);
                            else if (Utili.int_single_num == 8)
                                frame_photo.setBackgroundResource(R.drawable.fs_9);
                            else if (Utili.int_single_num == 9)
                                frame_photo.setBackgroundResource(R.drawable.fs_10);
                            else if (Utili.int_single_num == 10)
                                frame_photo.setBackgroundResource(R.drawable.fs_11);
                            else if (Utili.int_single_num == 11)
                                frame_photo.setBackgroundResource(R.drawable.fs_12);
                            else if (Utili.int_single_num == 12)
                                frame_photo.setBackgroundResource(R.drawable.fs_13);
                            else if (Utili.int_single_num == 13)
                                frame_photo.setBackgroundResource(R.drawable.fs_14);
                            else if (Utili.int_single_num == 14)
                                frame_photo.setBackgroundResource(R.drawable.fs_15);
                            else if (Utili.int_single_num == 15)
                                frame_photo.setBackgroundResource(R.drawable.fs_16);
                            else if (Utili.int_single_num == 16)
                                frame_photo.setBackgroundResource(R.drawable.fs_17);
                            else if (Utili.int_single_num == 17)
                                frame_photo.setBackgroundResource(R.drawable.fs_18);
                            else if (Utili.int_single_num == 18)
                                frame_photo.setBackgroundResource(R.drawable.fs_19);
                            else if (Utili.int_single_num == 19)
                                frame_photo.setBackgroundResource(R.drawable.fs_20);
                            else if (Utili.int_single_num == 20)
                                frame_photo.setBackgroundResource(R.drawable.fs_21);
                            else if (Utili.int_single_num == 21)
                                frame_photo.setBackgroundResource(R.drawable.fs_22);
                            else if (Utili.int_single_num == 22)
                                frame_photo.setBackgroundResource(R.drawable.fs_23);
                            else if (Utili.int_single_num == 23)
                                frame_photo.setBackgroundResource(R.drawable.fs_24);
                            else if (Utili.int_single_num == 24)
                                frame_photo.setBackgroundResource(R.drawable.fs_25);
                            else if (Utili.int_single_num == 25)
                                frame_photo.setBackgroundResource(R.drawable.fs_26);
                            else if (Utili.int_single_num == 26)
                                frame_photo.setBackgroundResource(R.drawable.fs_27);
                            else if (Utili.int_single_num == 27)
                                frame_photo.setBackgroundResource(R.drawable.fs_28);
                            else if (Utili.int_single_num == 28)
                                frame_photo.setBackgroundResource(R.drawable.fs_29);
                            else if (Utili.int_single_num == 29)
                                frame_photo.setBackgroundResource(R.drawable.fs_30);


                            // Runs after the background is set, so the offset belongs to that
                            // frame.
                            frameSetting(Utili.int_single_num);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The thread ends right after posting; no view is touched off the main thread.
        new Thread(runnable).start();

    }

    /**
     * Binds the delete strip, the 20 palette images and the 20 placed stickers. Each sticker gets
     * its own listener that drags it with the finger and removes it when it is dragged high
     * enough. A move that puts its top above y 40 hides it, clears its flag and parks it at 100,
     * 100 for the next time it is shown.
     */
    private void emoticons() { /******** CONTROL SET EMOTIONS **********/

        // delete

        ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
        // Sticker layer. show_emoticons makes it visible and btn_cancel_emoticons hides it.
        control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);

        // Delete icon inside ll_delete. It has no click listener; only its background changes
        // during drags.
        img0 = (ImageView) findViewById(R.id.control_0);

        // emoticons frames

        img1 = (ImageView) findViewById(R.id.control_1);
        // Palette taps go to onClick, which calls images_visibility with the same number.
        img1.setOnClickListener(this);

        img2 = (ImageView) findViewById(R.id.control_2);
        img2.setOnClickListener(this);

        img3 = (ImageView) findViewById(R.id.control_3);
        img3.setOnClickListener(this);

        img4 = (ImageView) findViewById(R.id.control_4);
        img4.setOnClickListener(this);

        img5 = (ImageView) findViewById(R.id.control_5);
        img5.setOnClickListener(this);

        img6 = (ImageView) findViewById(R.id.control_6);
        img6.setOnClickListener(this);

        img7 = (ImageView) findViewById(R.id.control_7);
        img7.setOnClickListener(this);

        img8 = (ImageView) findViewById(R.id.control_8);
        img8.setOnClickListener(this);

        img9 = (ImageView) findViewById(R.id.control_9);
        img9.setOnClickListener(this);

        img10 = (ImageView) findViewById(R.id.control_10);
        img10.setOnClickListener(this);

        img11 = (ImageView) findViewById(R.id.control_11);
        img11.setOnClickListener(this);

        img12 = (ImageView) findViewById(R.id.control_12);
        img12.setOnClickListener(this);

        img13 = (ImageView) findViewById(R.id.control_13);
        img13.setOnClickListener(this);

        img14 = (ImageView) findViewById(R.id.control_14);
        img14.setOnClickListener(this);

        img15 = (ImageView) findViewById(R.id.control_15);
        img15.setOnClickListener(this);

        img16 = (ImageView) findViewById(R.id.control_16);
        img16.setOnClickListener(this);

        img17 = (ImageView) findViewById(R.id.control_17);
        img17.setOnClickListener(this);

        img18 = (ImageView) findViewById(R.id.control_18);
        img18.setOnClickListener(this);

        img19 = (ImageView) findViewById(R.id.control_19);
        img19.setOnClickListener(this);

        img20 = (ImageView) findViewById(R.id.control_20);
        img20.setOnClickListener(this);

        img_control_1 = (ImageView) findViewById(R.id.img_control_1);
        // Drag handler for sticker 1. DownPT is the touch point inside the view at ACTION_DOWN,
        // and StartPT is the view position. Because the view moves under the finger, the local
        // point minus DownPT is how far the finger moved since the last event. Example: view at x
        // 200, finger down at local 50 (screen 250). Moving to screen 260 gives local 60 and mv
        // 10, so the view goes to 210. Moving on to 265 gives local 55 and mv 5, so the view goes
        // to 215.
        img_control_1.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // The position is captured afresh at each down, so a sticker moved by the
                        // reset to 100, 100 still starts from where it now is.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;
                    case MotionEvent.ACTION_UP:

                        // A lift hides the delete strip whether or not the sticker was removed.
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Shown on move events only, never on down, so a plain tap does not show
                        // the strip.
                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        // The int casts drop the fraction, so any sub-pixel part of a move is lost
                        // on each event.
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // The position is read back after the move so the next delta is added to
                        // it.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());

                        // Checked during the move, so the sticker disappears as soon as it crosses
                        // the line, before the finger lifts. The 40 is measured from the top of
                        // the parent's coordinate space.
                        if (img_control_1.getY()<40) {
                            delete_background_selected();
                            int_image1 = 0;
                            img_control_1.setVisibility(View.GONE);
                            // Parked position, where images_visibility later shows it again.
                            img_control_1.setX(100);
                            img_control_1.setY(100);

                        } else {
                            // Back below the line: the strip shows its plain look and the flag
                            // reads shown.
                            delete_background();
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                // Consumes every event, so this sticker keeps receiving the move events of its
                // gesture.
                return true;

            }
        });

        img_control_2 = (ImageView) findViewById(R.id.img_control_2);
        // Sticker 2 follows the same drag and delete rules as sticker 1, keeping its shown state
        // in int_image2 for images_visibility.
        img_control_2.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // The position is captured at each down, so a second drag continues from
                        // wherever the first one left this sticker.
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_2.setX((int) (StartPT.x + mv.x));
                        img_control_2.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());


                        // The line test reads the position back after setY, so it uses the value
                        // after the int cast.
                        if (img_control_2.getY()<40) {
                            delete_background_selected();
                            int_image2 = 0;
                            img_control_2.setVisibility(View.GONE);
                            img_control_2.setX(100);
                            img_control_2.setY(100);

                        } else {
                            delete_background();
                            int_image2 = 1;
                            img_control_2.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_3 = (ImageView) findViewById(R.id.img_control_3);
        // Sticker 3, same handling. int_image3 is set to 1 on every move below the line, even when
        // it is already 1.
        img_control_3.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // A lift always hides the strip, whether or not the sticker was removed.
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_3.setX((int) (StartPT.x + mv.x));
                        img_control_3.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());


                        if (img_control_3.getY()<40) {
                            delete_background_selected();
                            int_image3 = 0;
                            img_control_3.setVisibility(View.GONE);
                            img_control_3.setX(100);
                            img_control_3.setY(100);

                        } else {
                            delete_background();
                            int_image3 = 1;
                            img_control_3.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_4 = (ImageView) findViewById(R.id.img_control_4);
        // Sticker 4, same handling. DownPT and StartPT are fields of this listener alone, so drags
        // on different stickers never share state.
        img_control_4.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_4.setX((int) (StartPT.x + mv.x));
                        img_control_4.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());


                        if (img_control_4.getY()<40) {
                            delete_background_selected();
                            int_image4 = 0;
                            img_control_4.setVisibility(View.GONE);
                            img_control_4.setX(100);
                            img_control_4.setY(100);

                        } else {
                            delete_background();
                            int_image4 = 1;
                            img_control_4.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_5 = (ImageView) findViewById(R.id.img_control_5);
        // Sticker 5, same handling; the delete line at y 40 is the same for every sticker.
        img_control_5.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_5.setX((int) (StartPT.x + mv.x));
                        img_control_5.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());


                        if (img_control_5.getY()<40) {
                            delete_background_selected();
                            int_image5 = 0;
                            img_control_5.setVisibility(View.GONE);
                            img_control_5.setX(100);
                            img_control_5.setY(100);

                        } else {
                            delete_background();
                            int_image5 = 1;
                            img_control_5.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_6 = (ImageView) findViewById(R.id.img_control_6);
        // Sticker 6, same handling. A removed sticker is parked at 100, 100, so it reappears there
        // rather than at the top edge.
        img_control_6.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_6.setX((int) (StartPT.x + mv.x));
                        img_control_6.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());

                        if (img_control_6.getY()<40) {
                            delete_background_selected();
                            int_image6 = 0;
                            img_control_6.setVisibility(View.GONE);
                            img_control_6.setX(100);
                            img_control_6.setY(100);

                        } else {
                            delete_background();
                            int_image6 = 1;
                            img_control_6.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_7 = (ImageView) findViewById(R.id.img_control_7);
        // Sticker 7, same handling; setting VISIBLE on each move below the line changes nothing
        // when the sticker is already shown.
        img_control_7.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_7.setX((int) (StartPT.x + mv.x));
                        img_control_7.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());


                        if (img_control_7.getY()<40) {
                            delete_background_selected();
                            int_image7 = 0;
                            img_control_7.setVisibility(View.GONE);
                            img_control_7.setX(100);
                            img_control_7.setY(100);

                        } else {
                            delete_background();
                            int_image7 = 1;
                            img_control_7.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_8 = (ImageView) findViewById(R.id.img_control_8);
        // Sticker 8, same handling; int_image8 is what images_visibility checks to choose between
        // showing and hiding.
        img_control_8.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_8.setX((int) (StartPT.x + mv.x));
                        img_control_8.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());


                        if (img_control_8.getY()<40) {
                            delete_background_selected();
                            int_image8 = 0;
                            img_control_8.setVisibility(View.GONE);
                            img_control_8.setX(100);
                            img_control_8.setY(100);

                        } else {
                            delete_background();
                            int_image8 = 1;
                            img_control_8.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_9 = (ImageView) findViewById(R.id.img_control_9);
        // Sticker 9, same handling. Every event is consumed, so no other listener sees this
        // gesture.
        img_control_9.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_9.setX((int) (StartPT.x + mv.x));
                        img_control_9.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());


                        if (img_control_9.getY()<40) {
                            delete_background_selected();
                            int_image9 = 0;
                            img_control_9.setVisibility(View.GONE);
                            img_control_9.setX(100);
                            img_control_9.setY(100);

                        } else {
                            delete_background();
                            int_image9 = 1;
                            img_control_9.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_10 = (ImageView) findViewById(R.id.img_control_10);
        // Sticker 10, same handling. Example: a sticker whose top is at 120, dragged 90 px up,
        // ends at 30. That is below 40, so it is removed.
        img_control_10.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_10.setX((int) (StartPT.x + mv.x));
                        img_control_10.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());


                        if (img_control_10.getY()<40) {
                            delete_background_selected();
                            int_image10 = 0;
                            img_control_10.setVisibility(View.GONE);
                            img_control_10.setX(100);
                            img_control_10.setY(100);

                        } else {
                            delete_background();
                            int_image10 = 1;
                            img_control_10.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_11 = (ImageView) findViewById(R.id.img_control_11);
        // Sticker 11, same handling. While emoticons_disable_enable(false) is in force, the
        // disabled view passes no events to this listener.
        img_control_11.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_11.setX((int) (StartPT.x + mv.x));
                        img_control_11.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());


                        if (img_control_11.getY()<40) {
                            delete_background_selected();
                            int_image11 = 0;
                            img_control_11.setVisibility(View.GONE);
                            img_control_11.setX(100);
                            img_control_11.setY(100);

                        } else {
                            delete_background();
                            int_image11 = 1;
                            img_control_11.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_12 = (ImageView) findViewById(R.id.img_control_12);
        // Sticker 12, same handling; a removal also resets its flag, so the next palette tap shows
        // it rather than hiding it.
        img_control_12.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_12.setX((int) (StartPT.x + mv.x));
                        img_control_12.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());


                        if (img_control_12.getY()<40) {
                            delete_background_selected();
                            int_image12 = 0;
                            img_control_12.setVisibility(View.GONE);
                            img_control_12.setX(100);
                            img_control_12.setY(100);

                        } else {
                            delete_background();
                            int_image12 = 1;
                            img_control_12.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_13 = (ImageView) findViewById(R.id.img_control_13);
        // Sticker 13, same handling; both x and y follow the finger, and only y is tested against
        // the delete line.
        img_control_13.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_13.setX((int) (StartPT.x + mv.x));
                        img_control_13.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());


                        if (img_control_13.getY()<40) {
                            delete_background_selected();
                            int_image13 = 0;
                            img_control_13.setVisibility(View.GONE);
                            img_control_13.setX(100);
                            img_control_13.setY(100);

                        } else {
                            delete_background();
                            int_image13 = 1;
                            img_control_13.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_14 = (ImageView) findViewById(R.id.img_control_14);
        // Sticker 14, same handling; moving sideways along the top keeps removing nothing unless
        // the top edge goes above 40.
        img_control_14.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_14.setX((int) (StartPT.x + mv.x));
                        img_control_14.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());


                        if (img_control_14.getY()<40) {
                            delete_background_selected();
                            int_image14 = 0;
                            img_control_14.setVisibility(View.GONE);
                            img_control_14.setX(100);
                            img_control_14.setY(100);

                        } else {
                            delete_background();
                            int_image14 = 1;
                            img_control_14.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_15 = (ImageView) findViewById(R.id.img_control_15);
        // Sticker 15, same handling; the strip highlight switches back to plain as soon as the
        // sticker returns below the line.
        img_control_15.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_15.setX((int) (StartPT.x + mv.x));
                        img_control_15.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());


                        if (img_control_15.getY()<40) {
                            delete_background_selected();
                            int_image15 = 0;
                            img_control_15.setVisibility(View.GONE);
                            img_control_15.setX(100);
                            img_control_15.setY(100);

                        } else {
                            delete_background();
                            int_image15 = 1;
                            img_control_15.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_16 = (ImageView) findViewById(R.id.img_control_16);
        // Sticker 16, same handling; StartPT is refreshed on every move so deltas never pile up.
        img_control_16.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_16.setX((int) (StartPT.x + mv.x));
                        img_control_16.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());


                        if (img_control_16.getY()<40) {
                            delete_background_selected();
                            int_image16 = 0;
                            img_control_16.setVisibility(View.GONE);
                            img_control_16.setX(100);
                            img_control_16.setY(100);

                        } else {
                            delete_background();
                            int_image16 = 1;
                            img_control_16.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_17 = (ImageView) findViewById(R.id.img_control_17);
        // Sticker 17, same handling; events other than down, move and up only fall through to
        // return true.
        img_control_17.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_17.setX((int) (StartPT.x + mv.x));
                        img_control_17.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());


                        if (img_control_17.getY()<40) {
                            delete_background_selected();
                            int_image17 = 0;
                            img_control_17.setVisibility(View.GONE);
                            img_control_17.setX(100);
                            img_control_17.setY(100);

                        } else {
                            delete_background();
                            int_image17 = 1;
                            img_control_17.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_18 = (ImageView) findViewById(R.id.img_control_18);
        // Sticker 18, same handling; the delete strip is shared by all stickers and shows the
        // state of whichever one is being dragged.
        img_control_18.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_18.setX((int) (StartPT.x + mv.x));
                        img_control_18.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());

                        if (img_control_18.getY()<40) {
                            delete_background_selected();
                            int_image18 = 0;
                            img_control_18.setVisibility(View.GONE);
                            img_control_18.setX(100);
                            img_control_18.setY(100);

                        } else {
                            delete_background();
                            int_image18 = 1;
                            img_control_18.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_19 = (ImageView) findViewById(R.id.img_control_19);
        // Sticker 19, same handling; after removal, int_image19 is 0 until a palette tap or
        // another drag sets it again.
        img_control_19.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_19.setX((int) (StartPT.x + mv.x));
                        img_control_19.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());


                        if (img_control_19.getY()<40) {
                            delete_background_selected();
                            int_image19 = 0;
                            img_control_19.setVisibility(View.GONE);
                            img_control_19.setX(100);
                            img_control_19.setY(100);

                        } else {
                            delete_background();
                            int_image19 = 1;
                            img_control_19.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        img_control_20 = (ImageView) findViewById(R.id.img_control_20);
        // Sticker 20, the last one. Same handling, with its state in int_image20.
        img_control_20.setOnTouchListener(new View.OnTouchListener() {

            PointF DownPT = new PointF();
            PointF StartPT = new PointF();

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_20.setX((int) (StartPT.x + mv.x));
                        img_control_20.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());


                        if (img_control_20.getY()<40) {
                            delete_background_selected();
                            int_image20 = 0;
                            img_control_20.setVisibility(View.GONE);
                            img_control_20.setX(100);
                            img_control_20.setY(100);

                        } else {
                            delete_background();
                            int_image20 = 1;
                            img_control_20.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        break;
                }
                return true;

            }
        });

    }

    /**
     * Shows a chooser with a camera icon and a gallery icon. Each icon either starts its action at
     * once, when the permission flags allow it, or asks for the missing permission and leaves the
     * action to onRequestPermissionsResult. The dialog closes in every case. If a flag is false
     * but the system already reports the permission as granted, no request is sent and the tap
     * only closes the dialog.
     */
    private void pick_image(Context context) { /**** PICK IMAGE DIALOG ************/
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        // Transparent window, so only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        ImageView im_camera = (ImageView) dialog
                .findViewById(R.id.dialog_img_camera);
        ImageView im_gallery = (ImageView) dialog
                .findViewById(R.id.dialog_img_gallery);

        im_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are required before captureImage runs, since it hands the camera app
                // a file target.
                if (camera_permission && storage_permission) {
                    captureImage();
                } else {
                    // The camera is checked first. When both are missing, only the camera is
                    // requested, and a grant then calls captureImage at once.
                    if (!camera_permission) {
                        if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.CAMERA}, 0);

                    } else if (!storage_permission) {
                        // Marks the storage request as coming from the camera, so a grant calls
                        // captureImage.
                        int_camera = 1;
                        if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }

                dialog.dismiss();
            }
        });

        im_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (storage_permission) {
                    pickFromGallery();
                } else {
                    // 0 makes a storage grant open the gallery picker.
                    int_camera = 0;

                    if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                dialog.dismiss();
            }
        });

        // Back closes both the dialog and the editor screen. Every key event that reaches the
        // dialog, back included, also shows the wait toast and is consumed.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog.dismiss();
                }
                Toast.makeText(SingleEditorActivity.this, "Please wait",
                        Toast.LENGTH_SHORT).show();

                return true;
            }
        });

        dialog.show();

    }

    /**
     * Starts a system chooser for any image content, and the pick returns to onActivityResult with
     * ACTION_REQUEST_GALLERY. str_image_type is set first so DownloadAsync decodes the pick
     * through the content resolver.
     */
    private void pickFromGallery() {  /*** PICK IMAGE FROM GALLERY ***/

        str_image_type = "1";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"),
                ACTION_REQUEST_GALLERY);

    }

    /**
     * Starts the camera app with an output target. Up to API 19 the target is a file uri in the
     * public PhotoFrames folder, kept in mImageCaptureUri. Above 19 it is a FileProvider content
     * uri for a temp file whose path goes to mCurrentPhotoPath. If no camera app resolves or the
     * temp file cannot be made, nothing starts and no message is shown.
     */
    private void captureImage() {  /**** CAPTURE IMAGE BY CAMERA ***********/
        str_image_type = "2";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) { // Camera Start on version KITKAT 19
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } else {
            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no installed app handles the capture intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // The authority string must match the provider authority the app declares, or
                    // getUriForFile throws.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this,
                                    "com.selrirex.bottleandglassframes.fileprovider",
                                    photoFile));
                    startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * Makes an empty temp file in the app's external Pictures folder. Its name joins a JPEG_
     * prefix, the time to the second and a random part added by createTempFile, so two captures in
     * the same second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then uses the default temp folder.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Remembered for LoadCameraImage and saved across recreation by onSaveInstanceState.
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { /******** KEEP CAPTURE URI ************/
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be recreated, so the capture target, a uri on
        // 19 and below and a file path above, is kept across recreation.
        outState.putParcelable("file_uri", mImageCaptureUri);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    /**
     * Restores the capture target saved in onSaveInstanceState, so a camera result that arrives
     * after recreation still finds its file.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
        mCurrentPhotoPath = savedInstanceState.getString("photo_path");
    }

    /**
     * File uri for the capture path used up to API 19. The file is not created here; the camera
     * app writes it.
     */
    public Uri getOutputMediaFileUri(int type) { /**** OUTPUT FILE URI ************/
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds IMG_<yyyyMMdd_HHmmss>.jpg in the public Pictures/PhotoFrames folder, creating the
     * folder if needed. Returns null when the folder cannot be made or type is not
     * MEDIA_TYPE_IMAGE. Two captures in the same second get the same name, so the later one
     * overwrites the earlier file.
     */
    static File getOutputMediaFile(int type) { /******* FILE SAVE ****/
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Routes results by request code. Camera results load the photo file, gallery results load the
     * returned uri, and PRISMA_REQUEST_CODE shows Utili.resultBitmap. Any result other than
     * RESULT_OK is ignored and the current photo stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Uri mUri;
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) { // Camera Start on version KITKAT 19
                    try {
                        // Up to API 19 the photo goes through loadAsync, which decodes it by path
                        // because captureImage set str_image_type to "2".
                        mUri = mImageCaptureUri;
                        loadAsync(mUri);
                    } catch (Exception e) {
                    }
                } else {
                    // Above 19 the temp file is decoded right here on the UI thread, without the
                    // progress dialog.
                    LoadCameraImage();
                }
            }

        } else if (requestCode == ACTION_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null data intent throws here, and the empty catch drops the pick without a
                    // message.
                    mUri = data.getData();
                    loadAsync(mUri);

                } catch (Exception e) {
                }
            }
        } else if (requestCode == PRISMA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only the cancel copy and the view change; bm_bitmap, which effects read, still
                // holds the earlier photo.
                bm_bitmap_prisma = Utili.resultBitmap;
                photo_img_one.setImageBitmap(bm_bitmap_prisma);
                photo_img_one.setMaxZoom(4f);
                photo_img_one.setClickable(true);
                photo_img_one.setEnabled(true);
                photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }

    }

    /**
     * Decodes the whole camera file on the UI thread and passes it through Utili.getResizedBitmap
     * with 400. The result becomes both the photo and its cancel copy, and the view is enabled for
     * touch. If the file cannot be opened, the old photo stays and the user sees no message.
     */
    private void LoadCameraImage() { /******************* ABOVE KITKAT 19 LOAD CAMERA IMAGE ******************/

        // Uri.parse keeps a plain absolute path as the uri path, so getPath returns that same
        // path.
        Uri imgUri = Uri.parse(mCurrentPhotoPath);
        File file = new File(imgUri.getPath());

        try (InputStream ims = new FileInputStream(file)) {
            // decodeStream returns null when it cannot decode the data.
            bm_bitmap = BitmapFactory.decodeStream(ims);
            bm_bitmap = Utili.getResizedBitmap(bm_bitmap, 400);
            bm_bitmap_prisma = bm_bitmap;

            photo_img_one.setImageBitmap(bm_bitmap);
            photo_img_one.setMaxZoom(4f);
            photo_img_one.setClickable(true);
            photo_img_one.setEnabled(true);
            photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);

        } catch (IOException e) {
            return;
        }
    }

    /**
     * The old photo's bitmap is recycled before the new one loads. The view is cleared right
     * after, and the fields that held it are dropped, so nothing draws the recycled bitmap.
     */
    private void loadAsync(Uri uri) { /*************** LOAD IMAGE BY URI ***********************/
        // Free memory

        Drawable backgroundImage = photo_img_one.getDrawable();
        // The drawable can be missing or not a bitmap drawable; only a bitmap drawable's bitmap is
        // recycled.
        if (backgroundImage != null && backgroundImage instanceof BitmapDrawable && ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null) {
            ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
            // The photo and its cancel copy are often that same bitmap, and must not be drawn again.
            if (bm_bitmap != null && bm_bitmap.isRecycled()) bm_bitmap = null;
            if (bm_bitmap_prisma != null && bm_bitmap_prisma.isRecycled()) bm_bitmap_prisma = null;
        }

        // Cleared before the task starts, so the view never draws the recycled bitmap while
        // decoding runs.
        photo_img_one.setImageDrawable(null);

        // Load the new image
        DownloadAsync task = new DownloadAsync();
        // DownloadAsync sets bm_bitmap and bm_bitmap_prisma only when decoding succeeds.
        task.execute(uri);
    }

    /**
     * Switches the bottom area to the frame list and rebuilds it. Every return from an edit mode
     * calls this, so the thumbnails are inflated again each time.
     */
    private void frames() { /********************* FRAMES ***************************/
        ll_frames.setVisibility(View.VISIBLE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.GONE);
        frame_images();

    }

    /**
     * Enters the effects list. It clears the palette backgrounds, disables sticker dragging and
     * loads the 21 effect thumbnails; dragging stays off until sticker mode is entered again.
     */
    private void show_effects() { /*********** EFFECTS SHOW ************/
        emoticonsHide();
        emoticons_disable_enable(false);

        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.VISIBLE);
        ll_emoticons.setVisibility(View.GONE);

        btn_ef_1.setBackgroundResource(R.drawable.u1);
        btn_ef_2.setBackgroundResource(R.drawable.u2);
        btn_ef_3.setBackgroundResource(R.drawable.u3);
        btn_ef_4.setBackgroundResource(R.drawable.u4);
        btn_ef_5.setBackgroundResource(R.drawable.u5);
        btn_ef_6.setBackgroundResource(R.drawable.u6);
        btn_ef_7.setBackgroundResource(R.drawable.u7);
        btn_ef_8.setBackgroundResource(R.drawable.u8);
        btn_ef_9.setBackgroundResource(R.drawable.u9);
        btn_ef_10.setBackgroundResource(R.drawable.u10);
        btn_ef_11.setBackgroundResource(R.drawable.u11);
        btn_ef_12.setBackgroundResource(R.drawable.u12);
        btn_ef_13.setBackgroundResource(R.drawable.u13);
        btn_ef_14.setBackgroundResource(R.drawable.u14);
        btn_ef_15.setBackgroundResource(R.drawable.u15);
        btn_ef_16.setBackgroundResource(R.drawable.u16);
        btn_ef_17.setBackgroundResource(R.drawable.u17);
        btn_ef_18.setBackgroundResource(R.drawable.u18);
        btn_ef_19.setBackgroundResource(R.drawable.u19);
        btn_ef_20.setBackgroundResource(R.drawable.u20);
        btn_ef_21.setBackgroundResource(R.drawable.u21);

    }

    /**
     * Sets resource 0 on every effect button, so the buttons show no background while the list is
     * hidden.
     */
    private void effectsHide() {
        btn_ef_1.setBackgroundResource(0);
        btn_ef_2.setBackgroundResource(0);
        btn_ef_3.setBackgroundResource(0);
        btn_ef_4.setBackgroundResource(0);
        btn_ef_5.setBackgroundResource(0);
        btn_ef_6.setBackgroundResource(0);
        btn_ef_7.setBackgroundResource(0);
        btn_ef_8.setBackgroundResource(0);
        btn_ef_9.setBackgroundResource(0);
        btn_ef_10.setBackgroundResource(0);
        btn_ef_11.setBackgroundResource(0);
        btn_ef_12.setBackgroundResource(0);
        btn_ef_13.setBackgroundResource(0);
        btn_ef_14.setBackgroundResource(0);
        btn_ef_15.setBackgroundResource(0);
        btn_ef_16.setBackgroundResource(0);
        btn_ef_17.setBackgroundResource(0);
        btn_ef_18.setBackgroundResource(0);
        btn_ef_19.setBackgroundResource(0);
        btn_ef_20.setBackgroundResource(0);
        btn_ef_21.setBackgroundResource(0);
    }

    /**
     * Enters the sticker list. It clears the effect thumbnails, enables sticker dragging, shows
     * the sticker layer and sets the 20 palette images.
     */
    private void show_emoticons() { /********* EMOTICONS SHOW **********/

        effectsHide();

        emoticons_disable_enable(true);
        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.VISIBLE);
        control_layout.setVisibility(View.VISIBLE);

        img1.setImageResource(R.drawable.e1);
        img2.setImageResource(R.drawable.e2);
        img3.setImageResource(R.drawable.e3);
        img4.setImageResource(R.drawable.e4);
        img5.setImageResource(R.drawable.e5);
        img6.setImageResource(R.drawable.e6);
        img7.setImageResource(R.drawable.e7);
        img8.setImageResource(R.drawable.e8);
        img9.setImageResource(R.drawable.e9);
        img10.setImageResource(R.drawable.e10);
        img11.setImageResource(R.drawable.e11);
        img12.setImageResource(R.drawable.e12);
        img13.setImageResource(R.drawable.e13);
        img14.setImageResource(R.drawable.e14);
        img15.setImageResource(R.drawable.e15);
        img16.setImageResource(R.drawable.e16);
        img17.setImageResource(R.drawable.e17);
        img18.setImageResource(R.drawable.e18);
        img19.setImageResource(R.drawable.e19);
        img20.setImageResource(R.drawable.e20);

    }

    /**
     * Clears the palette backgrounds. The palette pictures set by show_emoticons are image
     * sources, not backgrounds, so they stay in place.
     */
    private void emoticonsHide() {
        img1.setBackgroundResource(0);
        img2.setBackgroundResource(0);
        img3.setBackgroundResource(0);
        img4.setBackgroundResource(0);
        img5.setBackgroundResource(0);
        img6.setBackgroundResource(0);
        img7.setBackgroundResource(0);
        img8.setBackgroundResource(0);
        img9.setBackgroundResource(0);
        img10.setBackgroundResource(0);
        img11.setBackgroundResource(0);
        img12.setBackgroundResource(0);
        img13.setBackgroundResource(0);
        img14.setBackgroundResource(0);
        img15.setBackgroundResource(0);
        img16.setBackgroundResource(0);
        img17.setBackgroundResource(0);
        img18.setBackgroundResource(0);
        img19.setBackgroundResource(0);
        img20.setBackgroundResource(0);
    }

    /**
     * A disabled view does not pass touches to its OnTouchListener, so false stops every sticker
     * from being dragged or deleted; clickable is switched together with enabled.
     */
    private void emoticons_disable_enable(boolean b) { /**** EMOT CLick  *********/

        img_control_1.setEnabled(b);
        img_control_1.setClickable(b);

        img_control_2.setEnabled(b);
        img_control_2.setClickable(b);

        img_control_3.setEnabled(b);
        img_control_3.setClickable(b);

        img_control_4.setEnabled(b);
        img_control_4.setClickable(b);

        img_control_5.setEnabled(b);
        img_control_5.setClickable(b);

        img_control_6.setEnabled(b);
        img_control_6.setClickable(b);

        img_control_7.setEnabled(b);
        img_control_7.setClickable(b);

        img_control_8.setEnabled(b);
        img_control_8.setClickable(b);

        img_control_9.setEnabled(b);
        img_control_9.setClickable(b);

        img_control_10.setEnabled(b);
        img_control_10.setClickable(b);

        img_control_11.setEnabled(b);
        img_control_11.setClickable(b);

        img_control_12.setEnabled(b);
        img_control_12.setClickable(b);

        img_control_13.setEnabled(b);
        img_control_13.setClickable(b);

        img_control_14.setEnabled(b);
        img_control_14.setClickable(b);

        img_control_15.setEnabled(b);
        img_control_15.setClickable(b);

        img_control_16.setEnabled(b);
        img_control_16.setClickable(b);

        img_control_17.setEnabled(b);
        img_control_17.setClickable(b);

        img_control_18.setEnabled(b);
        img_control_18.setClickable(b);

        img_control_19.setEnabled(b);
        img_control_19.setClickable(b);

        img_control_20.setEnabled(b);
        img_control_20.setClickable(b);

    }

    /**
     * Dispatches on the identity of the clicked view. Mode buttons set str_btn_type before
     * switching the bar, so yes, cancel and back know which mode to close. Entering sticker, text
     * or effect mode, and sharing, first try to show an interstitial.
     */
    @Override
    public void onClick(View v) {

        if (v == btn_camera) {
            pick_image(SingleEditorActivity.this);
        } else if (v == btn_emoticons) {
            load_ads();
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();
        } else if (v == btn_text) {
            load_ads();
            str_btn_type = "text";
            btn_hide();
            dialog_Text();
        } else if (v == btn_save) {
            // Without storage permission nothing is saved on this tap. The permission is
            // requested, and a grant (int_camera -1) only records it for the next tap.
            if(storage_permission)
                new saves().execute("");
            else{
                int_camera=-1;
                if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else if (v == btn_effect) {
            load_ads();
            str_btn_type = "effect";
            btn_hide_effects();
            show_effects();
        } else if (v == btn_rate) {

            // Opens the store page for APP_NAME; FLAG_ACTIVITY_NEW_TASK starts it outside this
            // screen's task.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_NAME));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        } else if (v == btn_more) {

            // Starts Start_Screen on top without finishing this editor.
            startActivity(new Intent(SingleEditorActivity.this, Start_Screen.class));

        } else if (v == btn_share) {
            if(storage_permission) {
                load_ads();
                // As with save, sharing only starts once storage permission is recorded.
                new shares().execute("");
            } else {
                int_camera = -1;
                if (ContextCompat.checkSelfPermission(SingleEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(SingleEditorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else if (v == btn_yes) {
            // An empty mode does nothing here; yes and cancel are only visible inside a mode.
            if (str_btn_type.equalsIgnoreCase("text"))
                btn_show();
            else if (str_btn_type.equalsIgnoreCase("emoticons"))
                btn_show_emoticons();
            else if (str_btn_type.equalsIgnoreCase("effect"))
                btn_show_effects();

        } else if (v == btn_cancel) {
            if (str_btn_type.equalsIgnoreCase("text"))
                btn_cancel();
            else if (str_btn_type.equalsIgnoreCase("emoticons"))
                btn_cancel_emoticons();
            else if (str_btn_type.equalsIgnoreCase("effect"))
                btn_cancel_effects();

        } else if (v == btn_ef_1) {
            // The effect number goes in as a string, and effects.doInBackground matches it against
            // "1" to "21".
            new effects().execute("1");
        } else if (v == btn_ef_2) {
            new effects().execute("2");
        } else if (v == btn_ef_3) {
            new effects().execute("3");
        } else if (v == btn_ef_4) {
            new effects().execute("4");
        } else if (v == btn_ef_5) {
            new effects().execute("5");
        } else if (v == btn_ef_6) {
            new effects().execute("6");
        } else if (v == btn_ef_7) {
            new effects().execute("7");
        } else if (v == btn_ef_8) {
            new effects().execute("8");
        } else if (v == btn_ef_9) {
            new effects().execute("9");
        } else if (v == btn_ef_10) {
            new effects().execute("10");
        } else if (v == btn_ef_11) {
            new effects().execute("11");
        } else if (v == btn_ef_12) {
            new effects().execute("12");
        } else if (v == btn_ef_13) {
            new effects().execute("13");
        } else if (v == btn_ef_14) {
            new effects().execute("14");
        } else if (v == btn_ef_15) {
            new effects().execute("15");
        } else if (v == btn_ef_16) {
            new effects().execute("16");
        } else if (v == btn_ef_17) {
            new effects().execute("17");
        } else if (v == btn_ef_18) {
            new effects().execute("18");
        } else if (v == btn_ef_19) {
            new effects().execute("19");
        } else if (v == btn_ef_20) {
            new effects().execute("20");
        } else if (v == btn_ef_21) {
            new effects().execute("21");
        } else if (v == img1) {
            // Each palette number equals the number of the sticker it toggles.
            images_visibility(1);
        } else if (v == img2) {
            images_visibility(2);
        } else if (v == img3) {
            images_visibility(3);
        } else if (v == img4) {
            images_visibility(4);
        } else if (v == img5) {
            images_visibility(5);
        } else if (v == img6) {
            images_visibility(6);
        } else if (v == img7) {
            images_visibility(7);
        } else if (v == img8) {
            images_visibility(8);
        } else if (v == img9) {
            images_visibility(9);
        } else if (v == img10) {
            images_visibility(10);
        } else if (v == img11) {
            images_visibility(11);
        } else if (v == img12) {
            images_visibility(12);
        } else if (v == img13) {
            images_visibility(13);
        } else if (v == img14) {
            images_visibility(14);
        } else if (v == img15) {
            images_visibility(15);
        } else if (v == img16) {
            images_visibility(16);
        } else if (v == img17) {
            images_visibility(17);
        } else if (v == img18) {
            images_visibility(18);
        } else if (v == img19) {
            images_visibility(19);
        } else if (v == img20) {
            images_visibility(20);
        }

    }

    /**
     * Shown on each drag move; call_images_background hides it again on lift.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * Plain look of the strip while the sticker is below the delete line.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }

    /**
     * Highlighted look while the sticker is past the delete line.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }

    /**
     * Toggles placed sticker n, for n from 1 to 20, using int_imageN as its shown flag: 0 shows it
     * with drawable eN, 1 hides it. A sticker removed by dragging has its flag set to 0, so the
     * next palette tap shows it again at 100, 100. Example: tapping img3 twice shows and then
     * hides img_control_3. Any other value does nothing.
     */
    private void images_visibility(int int_selec) { /******* HIDE AND SHOW *********/

        if (int_selec == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                // The picture is set as the view background each time the sticker is shown.
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_control_1.setVisibility(View.GONE);
            }
        } else if (int_selec == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_control_2.setBackgroundResource(R.drawable.e2);
                img_control_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_control_2.setVisibility(View.GONE);
            }
        } else if (int_selec == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_control_3.setBackgroundResource(R.drawable.e3);
                img_control_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_control_3.setVisibility(View.GONE);
            }
        } else if (int_selec == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_control_4.setBackgroundResource(R.drawable.e4);
                img_control_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_control_4.setVisibility(View.GONE);
            }
        } else if (int_selec == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_control_5.setBackgroundResource(R.drawable.e5);
                img_control_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_control_5.setVisibility(View.GONE);
            }
        } else if (int_selec == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_control_6.setBackgroundResource(R.drawable.e6);
                img_control_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_control_6.setVisibility(View.GONE);
            }
        } else if (int_selec == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_control_7.setBackgroundResource(R.drawable.e7);
                img_control_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_control_7.setVisibility(View.GONE);
            }
        } else if (int_selec == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_control_8.setBackgroundResource(R.drawable.e8);
                img_control_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_control_8.setVisibility(View.GONE);
            }
        } else if (int_selec == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_control_9.setBackgroundResource(R.drawable.e9);
                img_control_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_control_9.setVisibility(View.GONE);
            }
        } else if (int_selec == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_control_10.setBackgroundResource(R.drawable.e10);
                img_control_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_control_10.setVisibility(View.GONE);
            }
        } else if (int_selec == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_control_11.setBackgroundResource(R.drawable.e11);
                img_control_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_control_11.setVisibility(View.GONE);
            }
        } else if (int_selec == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_control_12.setBackgroundResource(R.drawable.e12);
                img_control_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_control_12.setVisibility(View.GONE);
            }
        } else if (int_selec == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_control_13.setBackgroundResource(R.drawable.e13);
                img_control_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_control_13.setVisibility(View.GONE);
            }
        } else if (int_selec == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_control_14.setBackgroundResource(R.drawable.e14);
                img_control_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_control_14.setVisibility(View.GONE);
            }
        } else if (int_selec == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_control_15.setBackgroundResource(R.drawable.e15);
                img_control_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_control_15.setVisibility(View.GONE);
            }
        } else if (int_selec == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_control_16.setBackgroundResource(R.drawable.e16);
                img_control_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_control_16.setVisibility(View.GONE);
            }
        } else if (int_selec == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_control_17.setBackgroundResource(R.drawable.e17);
                img_control_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_control_17.setVisibility(View.GONE);
            }
        } else if (int_selec == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_control_18.setBackgroundResource(R.drawable.e18);
                img_control_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_control_18.setVisibility(View.GONE);
            }
        } else if (int_selec == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_control_19.setBackgroundResource(R.drawable.e19);
                img_control_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_control_19.setVisibility(View.GONE);
            }
        } else if (int_selec == 20) {
            if (int_image20 == 0) {
                int_image20 = 1;
                img_control_20.setBackgroundResource(R.drawable.e20);
                img_control_20.setVisibility(View.VISIBLE);
            } else {
                int_image20 = 0;
                img_control_20.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills ll_frames with one thumbnail row per adapter item, using thumbnail ts_k for k from 1,
     * with row ids k + 1. A tap clears every row by those ids, highlights the tapped row and
     * scrolls it toward the middle. It then sets background fs_k and stores k - 1 in
     * Utili.int_single_num, so setFrame shows the same frame later. As in setFrame, the thread
     * only posts to the main thread.
     */
    private void frame_images() { /******* FRAME IMAGES VISIBLE *********/

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {

                            if (ll_frames != null) {
                                // Cleared first because frames calls this on every mode exit;
                                // otherwise rows would pile up.
                                ll_frames.removeAllViews();
                            }

                            for (int k = 1; k <= single_adapter.getCount(); k++) {

                                image_row = (LinearLayout) getLayoutInflater().inflate(
                                        R.layout.image_view, null);
                                ImageView iv = (ImageView) image_row
                                        .findViewById(R.id.image_gallery);

                                // getIdentifier returns 0 when no ts_k drawable exists, and
                                // resource 0 leaves the image empty.
                                iv.setImageResource(getResources().getIdentifier(
                                        "ts_" + k, "drawable",
                                        getPackageName()));
                                // Ids start at 2 and match the lookup in the click handler below.
                                image_row.setId(k + 1);

                                // A final copy, so the click handler keeps this row's number.
                                final int count = k;
                                image_row.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Resets every row's highlight, found by id, before
                                        // marking the tapped row.
                                        for (int i = 1; i <= single_adapter.getCount(); i++) {
                                            ll_frames.findViewById(i + 1).setBackgroundResource(0);
                                        }

                                        v.setBackgroundResource(R.drawable.selected_image);

                                        // Scroll target that puts the row's centre near half the
                                        // screen height, plus 30 px. Example: top 900, height 200,
                                        // screen 1920 gives 900 - 960 + 30 + 100 = 70.
                                        final int int_scroll = (v.getTop())
                                                - (screenheight / 2) + 30
                                                + (v.getHeight() / 2);
                                        frame_sv.post(new Runnable() {
                                            public void run() {
                                                frame_sv.smoothScrollTo(0, int_scroll);
                                            }
                                        });

                                        int resID = getResources().getIdentifier("fs_" + count, "drawable", getPackageName());
                                        frame_photo.setBackgroundResource(resID);

                                        // Stored zero-based: row 5 stores 4, which setFrame maps
                                        // back to fs_5.
                                        Utili.int_single_num = count - 1;
                                        frameSetting(Utili.int_single_num);

                                    }
                                });
                                ll_frames.addView(image_row);

                            }

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();

    }

    /**
     * Shows the interstitial only if one has finished loading and otherwise does nothing. New
     * loads are started only in adZ and in onAdClosed.
     */
    private void load_ads() { /******** LOAD ADS *********/

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Each call starts a fresh load with a default request.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

    }

    /********************* BUTTON HIDE SHOW **************/

    private void btn_hide_effects() {

        // Effect mode bar: only yes, cancel and the effect button stay visible, and the banner is
        // left as it was.
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);

        btn_camera.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_rate.setVisibility(View.GONE);
        btn_more.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);

    }

    /**
     * Sticker mode bar: enables sticker dragging, keeps only yes, cancel and the sticker button,
     * and hides the banner.
     */
    private void btn_hide_emoticons() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        emoticons_disable_enable(true);

        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);

        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.GONE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);

    }

    /**
     * Confirms sticker mode. It clears the mode, turns dragging off, brings back the frame list
     * and shows the normal bar. The sticker layer stays visible, so the placed stickers remain on
     * the photo.
     */
    private void btn_show_emoticons() { /********** EMOTICONS SHOW LAYOUT **********/

        str_btn_type = "";
        emoticons_disable_enable(false);

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Confirms effects. The photo view keeps the last effect result, while bm_bitmap stays the
     * unfiltered photo that later effects start from.
     */
    private void btn_show_effects() {

        str_btn_type = "";

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Cancels sticker mode by hiding the whole sticker layer. The int_imageN flags and sticker
     * positions are kept, so show_emoticons brings the stickers back as they were.
     */
    private void btn_cancel_emoticons() {

        str_btn_type = "";

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        control_layout.setVisibility(View.GONE);
        ll_delete.setVisibility(View.GONE);

        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Cancels effects by putting bm_bitmap_prisma back on the photo view; if that copy is null,
     * the view is left empty.
     */
    private void btn_cancel_effects() {

        str_btn_type = "";

        photo_img_one.setImageBitmap(bm_bitmap_prisma);

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Text mode bar: raises the text view above its siblings and enables it for touch. btn_text
     * itself is not hidden.
     */
    private void btn_hide() {

        img_control_text.bringToFront();
        img_control_text.refreshDrawableState();

        img_control_text.setEnabled(true);
        img_control_text.setClickable(true);

        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);

        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.GONE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);

    }

    /**
     * Confirms text: the rendered text image stays on screen and the normal bar returns.
     */
    private void btn_show() {

        str_btn_type = "";

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels text mode by removing the text image. text and the style fields are kept, so the
     * dialog reopens with them.
     */
    private void btn_cancel() { /******** TEXT CANCEL ****************/

        str_btn_type = "";
        img_control_text.setImageBitmap(null);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();

        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);

        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        btn_rate.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

    }

    /**
     * Captures the rl_main view through its drawing cache and passes the bitmap to saveBitmap.
     * Called from onPreExecute, so the two 500 ms sleeps hold the UI thread for about a second.
     * Afterwards the cache is turned off and destroyed, so the next capture builds a new one.
     */
    void getScreenSnapShot() {

        View v1 = findViewById(R.id.rl_main);

        v1.setDrawingCacheEnabled(true);

        v1.buildDrawingCache(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        Bitmap b = v1.getDrawingCache();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        saveBitmap(b);

        v1.setDrawingCacheEnabled(false);
        v1.destroyDrawingCache();

    }

    /**
     * Writes bm as a quality-100 JPEG to Pictures/PhotoFrames/IMG_<yyyyMMdd_HHmmss>.jpg, asks the
     * media scanner to index it and leaves its file uri in contentUri for saves and shares. If the
     * folder cannot be made or the write fails, contentUri becomes null. Two saves within the same
     * second use one name, so the second replaces the first.
     */
    public void saveBitmap(Bitmap bm) { /************** IMAGE SAVE *******/

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // A mkdirs failure is only logged; the write below then fails and clears contentUri.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String cameraPath = mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg";
        File cameraFile = new File(cameraPath);

        // A failed write leaves contentUri null, so save reports it and share sends nothing.
        try (FileOutputStream out = new FileOutputStream(cameraFile)) {
            // JPEG at quality 100. compress answers false when the stream cannot be written.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("Could not write " + cameraPath);
            out.flush();
        } catch (IOException ex) {
            contentUri = null;
            return;
        }

        // Asks the media scanner to index the new file.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Reached only after a successful write.
        contentUri = Uri.fromFile(new File(cameraPath));
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);

    }

    /**
     * Opens the text dialog with 16 font buttons plus bold, italic, underline and colour. Style
     * changes update the edit box at once and also the shared fields int_bold, int_italic,
     * int_underline, int_color and s_typeface, which get_bitmap reads when yes renders the text.
     * Back and outside taps do not close it; only its two buttons do. All 16 fonts are loaded from
     * assets each time it opens.
     */
    private void dialog_Text() { /********** DIALOG TEXT STYLE ***************/

        final Dialog builder = new Dialog(this);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        builder.setContentView(R.layout.text_layout);

        Button color_btn = (Button) builder.findViewById(R.id.color_btn);
        Button bold_btn = (Button) builder.findViewById(R.id.bold_btn);
        Button italic_btn = (Button) builder.findViewById(R.id.italic_btn);
        Button underline_btn = (Button) builder.findViewById(R.id.underline_btn);

        builder.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

        Button bt_s_dialog_yes = (Button) builder
                .findViewById(R.id.btn_yes);

        Button bt_s_dialog_no = (Button) builder
                .findViewById(R.id.btn_cancle);

        Button styleButton1 = (Button) builder
                .findViewById(R.id.style_btn1);
        Button styleButton2 = (Button) builder
                .findViewById(R.id.style_btn2);
        Button styleButton3 = (Button) builder
                .findViewById(R.id.style_btn3);
        Button styleButton4 = (Button) builder
                .findViewById(R.id.style_btn4);
        Button styleButton5 = (Button) builder
                .findViewById(R.id.style_btn5);
        Button styleButton6 = (Button) builder
                .findViewById(R.id.style_btn6);
        Button styleButton7 = (Button) builder
                .findViewById(R.id.style_btn7);
        Button styleButton8 = (Button) builder
                .findViewById(R.id.style_btn8);
        Button styleButton9 = (Button) builder
                .findViewById(R.id.style_btn9);
        Button styleButton10 = (Button) builder
                .findViewById(R.id.style_btn10);
        Button styleButton11 = (Button) builder
                .findViewById(R.id.style_btn11);
        Button styleButton12 = (Button) builder
                .findViewById(R.id.style_btn12);
        Button styleButton13 = (Button) builder
                .findViewById(R.id.style_btn13);
        Button styleButton14 = (Button) builder
                .findViewById(R.id.style_btn14);
        Button styleButton15 = (Button) builder
                .findViewById(R.id.style_btn15);
        Button styleButton16 = (Button) builder
                .findViewById(R.id.style_btn16);

        // Each font button is drawn in its own font as a preview.
        final Typeface font1 = Typeface.createFromAsset(getAssets(),
                "fonts/AlexBrush-Regular.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(),
                "fonts/Allura-Regular.otf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(),
                "fonts/black_jack.ttf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(),
                "fonts/cac_champagne.ttf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(),
                "fonts/DancingScript-Regular.otf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(),
                "fonts/daniel.ttf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(),
                "fonts/GoodDog.otf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(),
                "fonts/GrandHotel-Regular.otf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(),
                "fonts/GreatVibes-Regular.otf");
        final Typeface font10 = Typeface.createFromAsset(getAssets(),
                "fonts/horrendo.ttf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(),
                "fonts/KaushanScript-Regular.otf");
        final Typeface font12 = Typeface.createFromAsset(getAssets(),
                "fonts/LearningCurve_OT.otf");
        final Typeface font13 = Typeface.createFromAsset(getAssets(),
                "fonts/Pacifico-Regular.ttf");
        final Typeface font14 = Typeface.createFromAsset(getAssets(),
                "fonts/Sofia-Regular.otf");
        final Typeface font15 = Typeface.createFromAsset(getAssets(),
                "fonts/SourceSansPro-Regular.otf");
        final Typeface font16 = Typeface.createFromAsset(getAssets(),
                "fonts/Windsong.ttf");

        styleButton1.setTypeface(font1);
        styleButton2.setTypeface(font2);
        styleButton3.setTypeface(font3);
        styleButton4.setTypeface(font4);
        styleButton5.setTypeface(font5);
        styleButton6.setTypeface(font6);
        styleButton7.setTypeface(font7);
        styleButton8.setTypeface(font8);
        styleButton9.setTypeface(font9);
        styleButton10.setTypeface(font10);
        styleButton11.setTypeface(font11);
        styleButton12.setTypeface(font12);
        styleButton13.setTypeface(font13);
        styleButton14.setTypeface(font14);
        styleButton15.setTypeface(font15);
        styleButton16.setTypeface(font16);

        final EditText ed_text_main = (EditText) builder
                .findViewById(R.id.main_edittext);

        ed_text_main.setBackgroundColor(Color.TRANSPARENT);

        // Default font for new text, and for italic turned off when no font has been picked.
        final Typeface tf_d = Typeface.createFromAsset(getAssets(),
                "fonts/DroidSans.ttf");

        // Reopening restores the last confirmed text, its colour and its style; the first opening
        // starts with the default font.
        if (text != null) {
            ed_text_main.setText(text);
            ed_text_main.setTextColor(int_color);

            if (int_bold == 1 && int_italic == 1)
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
            else if (int_bold == 1)
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
            else if (int_italic == 1)
                ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);

            if (int_underline == 1) {
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
            }

        } else {
            ed_text_main.setTypeface(tf_d);
        }

        builder.setCancelable(false);

        builder.show();

        color_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                colorpicker(ed_text_main);

            }
        });

        // Bold toggle: flips int_bold and reapplies the font with the matching style, keeping
        // italic as it is. With no font picked, the system default family is used. Example: italic
        // on and bold off, then a tap, gives int_bold 1 and BOLD_ITALIC.
        bold_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (int_bold == 0) {
                    int_bold = 1;
                    if (s_typeface != null) {
                        if (int_italic == 1)
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        else
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);

                    } else {
                        if (int_italic == 1)
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        else
                            ed_text_main.setTypeface(null, Typeface.BOLD);

                    }
                } else if (int_bold == 1) {
                    int_bold = 0;
                    if (s_typeface != null) {
                        if (int_italic == 1)
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        else
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);

                    } else {
                        if (int_italic == 1)
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        else
                            ed_text_main.setTypeface(null, Typeface.NORMAL);

                    }

                }
            }
        });

        // Italic toggle, the mirror of bold. Turning italic off with no font picked falls back to
        // tf_d rather than the system default.
        italic_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (int_italic == 0) {
                    int_italic = 1;
                    if (s_typeface != null) {
                        if (int_bold == 1)
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        else
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                    } else {
                        if (int_bold == 1)
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        else
                            ed_text_main.setTypeface(null, Typeface.ITALIC);

                    }

                } else if (int_italic == 1) {
                    int_italic = 0;
                    if (s_typeface != null) {
                        if (int_bold == 1)
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        else
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                    } else {
                        if (int_bold == 1)
                            ed_text_main.setTypeface(tf_d, Typeface.BOLD);
                        else
                            ed_text_main.setTypeface(tf_d, Typeface.NORMAL);

                    }
                }

            }
        });

        // Underline toggle that adds or removes only the underline bit and leaves the other paint
        // flags as they are.
        underline_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (int_underline == 0) {
                    int_underline = 1;

                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                } else if (int_underline == 1) {
                    int_underline = 0;

                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
                            & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // Each font button applies its font with the current bold and italic flags and makes it
        // the picked font; the flags themselves do not change.
        styleButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font1, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font1);

                s_typeface = font1;

            }
        });

        styleButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font2, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font2);

                s_typeface = font2;

            }
        });

        styleButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font3, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font3);

                s_typeface = font3;

            }
        });

        styleButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font4, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font4);

                s_typeface = font4;

            }
        });

        styleButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font5, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font5);

                s_typeface = font5;

            }
        });

        styleButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font6, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font6);

                s_typeface = font6;

            }
        });

        styleButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font7, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font7);

                s_typeface = font7;

            }
        });

        styleButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font8, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font8);

                s_typeface = font8;

            }
        });

        styleButton9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font9, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font9);

                s_typeface = font9;

            }
        });

        styleButton10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font10, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font10);

                s_typeface = font10;

            }
        });

        styleButton11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font11, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font11);

                s_typeface = font11;

            }
        });

        styleButton12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font12, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font12);

                s_typeface = font12;

            }
        });

        styleButton13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font13, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font13);

                s_typeface = font13;

            }
        });

        styleButton14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font14, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font14);

                s_typeface = font14;

            }
        });

        styleButton15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font15, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font15);

                s_typeface = font15;

            }
        });

        styleButton16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (int_bold == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD_ITALIC);
                } else if (int_bold == 1) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD);
                } else if (int_italic == 1) {
                    ed_text_main.setTypeface(font16, Typeface.ITALIC);
                } else
                    ed_text_main.setTypeface(font16);

                // The picked font outlives the dialog and is used by get_bitmap.
                s_typeface = font16;

            }
        });

        // Yes closes the dialog, keeps the text, renders it to a screen-sized bitmap and shows it
        // in img_control_text. Style changes made before either button are already in the shared
        // fields, so cancel keeps them too.
        bt_s_dialog_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                builder.dismiss();
                // An empty string still renders, giving a fully transparent bitmap.
                text = ed_text_main.getText().toString();

                selected_d = new BitmapDrawable(get_bitmap(text));

                img_control_text.setImageDrawable(selected_d);
                img_control_text.setMaxZoom(4f);

            }

        });

        bt_s_dialog_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                builder.dismiss();

            }
        });

    }

    /**
     * Renders the text onto a transparent bitmap the size of the screen, using the shared colour
     * and style fields. Bold alone adds fake bold; italic, alone or with bold, adds a -0.25 skew.
     * The text is 100 px, centred and wrapped at the full width, and drawn from 6, 40. Example: a
     * 1080 x 1920 screen gives 1080 * 1920 * 4 = 8,294,400 bytes per render.
     */
    public Bitmap get_bitmap(String str_text) { /************** TEXT BITMAP ************/

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bm, 0, 0, null);
        TextPaint textPaint = new TextPaint();

        // Colour 0 is fully transparent, so it falls back to black.
        if (int_color != 0)
            textPaint.setColor(int_color);
        else
            textPaint.setColor(Color.BLACK);

        if (s_typeface != null) {
            if (int_italic == 1 && int_bold == 1) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_bold == 1) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1) {
                textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                final Typeface tf = Typeface.create(s_typeface, Typeface.NORMAL);
                textPaint.setTypeface(tf);
            }
        } else {
            if (int_italic == 1 && int_bold == 1) {
                // An empty family name gives the default family with the requested style.
                textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_bold == 1) {
                textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1) {
                textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
            }
        }

        // Without underline, all flags are cleared; anti-aliasing is switched back on just below,
        // so this step must stay before it.
        if (int_underline == 1)
            textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            textPaint.setFlags(0);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(100);
        // StaticLayout wraps at the bitmap width, with line spacing 1.0, no extra spacing and no
        // font padding.
        StaticLayout mTextLayout = new StaticLayout(str_text, textPaint,
                bm.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Shifts the text 6 px right and 40 px down from the top-left corner.
        canvas.translate(6, 40);
        mTextLayout.draw(canvas);
        return bm;

    }

    /**
     * Opens a colour dialog that starts at blue, not at the current colour. OK stores the colour
     * for get_bitmap and tints the edit box; cancel changes nothing.
     */
    public void colorpicker(final EditText tv) {  /*** COLOR CHANGE TEXT  *********/

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(SingleEditorActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                tv.setTextColor(int_color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        dialog.show();

    }

    /**
     * Inside a mode, back confirms it rather than cancelling, so text, stickers and effects stay
     * as they are. Outside a mode it sets int_backPress and shows a loaded interstitial, whose
     * close finishes the screen; with no ad ready, the screen finishes at once.
     */
    @Override
    public void onBackPressed() {

        if (str_btn_type.equalsIgnoreCase("text")) {
            str_btn_type = "";
            btn_show();
        } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
            str_btn_type = "";
            btn_show_emoticons();
        } else if (str_btn_type.equalsIgnoreCase("effect")) {
            str_btn_type = "";
            btn_show_effects();
        } else {
            int_backPress = 1;
            if (interstitial.isLoaded())
                interstitial.show();
            else
                finish();
        }
    }

    /**
     * Photo offset for each frame index 0 to 29, paired with fs_(i+1). Most frames only move the
     * photo sideways; 19 and 25 also lift it by 60. An index outside 0 to 29 keeps the current
     * offset.
     */
    private void frameSetting(int i){

        if (i == 0) {
            set_images(-250, 0);
        } else if (i == 1) {
            set_images(200, 0);
        } else if (i == 2) {
            set_images(-250, 0);
        } else if (i == 3) {
            set_images(250, 0);
        } else if (i == 4) {
            set_images(-250, 0);
        } else if (i == 5) {
            set_images(150, 0);
        } else if (i == 6) {
            set_images(200, 0);
        } else if (i == 7) {
            set_images(200, 0);
        } else if (i == 8) {
            set_images(0, 0);
        } else if (i == 9) {
            set_images(-250, 0);
        } else if (i == 10) {
            set_images(250, 0);
        } else if (i == 11) {
            set_images(250, 0);
        } else if (i == 12) {
            set_images(-150, 0);
        } else if (i == 13) {
            set_images(-150, 0);
        } else if (i == 14) {
            set_images(50, 0);
        } else if (i == 15) {
            set_images(150, 0);
        } else if (i == 16) {
            set_images(250, 0);
        } else if (i == 17) {
            set_images(0, 0);
        } else if (i == 18) {
            set_images(250, 0);
        } else if (i == 19) {
            set_images(-50, -60);
        } else if (i == 20) {
            set_images(200, 0);
        } else if (i == 21) {
            set_images(250, 0);
        } else if (i == 22) {
            set_images(250, 0);
        } else if (i == 23) {
            set_images(0, 0);
        } else if (i == 24) {
            set_images(250, 0);
        } else if (i == 25) {
            set_images(50, -60);
        } else if (i == 26) {
            set_images(-250, 0);
        } else if (i == 27) {
            set_images(150, 0);
        } else if (i == 28) {
            set_images(100, 0);
        } else if (i == 29) {
            set_images(50, 0);
        }

    }

    /**
     * Sets absolute translations, so changing frames repeatedly never adds offsets together; the
     * zeroing is overwritten straight away.
     */
    private void set_images(float x, float y) {

        photo_img_one.setTranslationX(0f);
        photo_img_one.setTranslationY(0f);

        photo_img_one.setTranslationX(x);
        photo_img_one.setTranslationY(y);

    }

    /*********************************************************************/
	/*                            SAVE IMAGE ON SD CARD                  */
	/*                             ASYNC TASK                            */
	/*                                                                   */
	/*********************************************************************/

    private class saves extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
            // Views may only be drawn on the UI thread, so the snapshot is taken here, after the
            // progress dialog is shown and before the toast.
            getScreenSnapShot();
        }

        /**
         * No background work: the snapshot and the write already ran in onPreExecute, so this only
         * carries the task on to onPostExecute.
         */
        @Override
        protected Boolean doInBackground(final String... args) {

            return true;

        }

        @Override
        protected void onPostExecute(Boolean result_b) {
            super.onPostExecute(result_b);

            if (progress_dialog.isShowing())
                progress_dialog.dismiss();

            // saveBitmap leaves contentUri null when the file could not be written.
            t = Toast.makeText(getApplicationContext(), contentUri != null ?
                    "Your image has been saved successfully" : "Failed to save the image", Toast.LENGTH_SHORT);
            // Centred on screen instead of at the default position.
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        }
    }

    /*********************************************************************/
	/*                            SHARE IMAGE                            */
	/*                             ASYNC TASK                            */
	/*                                                                   */
	/*********************************************************************/

    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
            // On the UI thread, as in saves.
            getScreenSnapShot();

        }

        /**
         * As in saves, all the work already happened in onPreExecute.
         */
        @Override
        protected Boolean doInBackground(final String... args) {
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result_b) {
            super.onPostExecute(result_b);

            if (progress_dialog.isShowing())
                progress_dialog.dismiss();

            // Nothing is shared unless the snapshot was written and set contentUri.
            if (contentUri != null) {
                // The chooser lets the user pick the target app, and the stream is the file uri
                // saveBitmap produced.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(share, "Share"));
            }

        }

    }

    /*********************************************************************/
	/*                            EFFECT IMAGE                           */
	/*                             ASYNC TASK                            */
	/*                                                                   */
	/*********************************************************************/

    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * A new EffectActivity is created with new for each task and used only for its filter
         * methods and its int_effect_chk field.
         */
        EffectActivity effect = new EffectActivity();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the filter runs in the background.
            progress_dialog.show();

        }

        @Override
        protected Boolean doInBackground(final String... args) {

            // Set to 1 before each filter; onPostExecute treats 2 as a request to show the
            // unfiltered photo.
            effect.int_effect_chk = 1;
            // Every effect reads bm_bitmap, never the last result, so effects do not stack: effect
            // 3 followed by effect 7 shows effect 7 applied to the loaded photo. With no photo
            // loaded, a null bm_bitmap is passed to the filter.
            if (args[0].equalsIgnoreCase("1"))
                bm_bitmap_from = effect.doGreyscale(bm_bitmap);
            else if (args[0].equalsIgnoreCase("2"))
                bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
            else if (args[0].equalsIgnoreCase("3"))
                bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
            else if (args[0].equalsIgnoreCase("4"))
                bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
            else if (args[0].equalsIgnoreCase("5"))
                bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1, 0.5,
                        0.5, 0.0);
            else if (args[0].equalsIgnoreCase("6"))
                bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
            else if (args[0].equalsIgnoreCase("7"))
                bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
            else if (args[0].equalsIgnoreCase("8"))
                bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
            else if (args[0].equalsIgnoreCase("9"))
                bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
            else if (args[0].equalsIgnoreCase("10"))
                bm_bitmap_from = effect.sharpen(bm_bitmap, 11.0);
            else if (args[0].equalsIgnoreCase("11"))
                bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
            else if (args[0].equalsIgnoreCase("12"))
                bm_bitmap_from = effect.smooth(bm_bitmap, 30.0);
            else if (args[0].equalsIgnoreCase("13"))
                bm_bitmap_from = effect.emboss(bm_bitmap);
            else if (args[0].equalsIgnoreCase("14"))
                bm_bitmap_from = effect.engrave(bm_bitmap);
            else if (args[0].equalsIgnoreCase("15"))
                bm_bitmap_from = effect.boost(bm_bitmap, 1, 145.0f);
            else if (args[0].equalsIgnoreCase("16"))
                bm_bitmap_from = effect.boost(bm_bitmap, 2, 40.0f);
            else if (args[0].equalsIgnoreCase("17"))
                bm_bitmap_from = effect.boost(bm_bitmap, 3, 30.0f);
            else if (args[0].equalsIgnoreCase("18"))
                bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
            else if (args[0].equalsIgnoreCase("19"))
                bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
            else if (args[0].equalsIgnoreCase("20"))
                bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
            else if (args[0].equalsIgnoreCase("21"))
                bm_bitmap_from = effect.applyReflection(bm_bitmap);
            // An unknown number leaves bm_bitmap_from null, which then clears the photo view.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (progress_dialog.isShowing())
                progress_dialog.dismiss();

            // 2 shows bm_bitmap; any other value shows the result, null included.
            if (effect.int_effect_chk == 2) {
                photo_img_one.setImageBitmap(bm_bitmap);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from);
            }

            // Cleared so that only the view holds the result and the next task starts from null.
            bm_bitmap_from = null;
        }

    }


    /********************************************************************/
    /*                          LOAD IMAGE                              */
    /*                          ASYNC TASK                              */
    /********************************************************************/

    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
            DialogInterface.OnCancelListener {
        /**
         * The uri being loaded, kept for the failure toast.
         */
        private Uri mUri;
        /**
         * Both stay 0; they are only copied into the decode options.
         */
        private int imageWidth, imageHeight;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before decoding; onPostExecute hides it.
            progress_dialog.show();

        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            mUri = params[0];
            Bitmap bmp = null;

            try {
                // Gallery picks decode through the content resolver.
                if (str_image_type.equalsIgnoreCase("1"))
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
                else if (str_image_type.equalsIgnoreCase("2")) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = imageWidth;
                    options.outHeight = imageHeight;
                    // Camera files decode at 1/8 of the width and 1/8 of the height, 1/64 of the
                    // pixels. Example: a 4000 x 3000 photo becomes 500 x 375.
                    options.inSampleSize = 8;
                    // decodeFile reads mUri's path, so this branch needs a file uri like the one
                    // captureImage makes up to API 19.
                    bmp = BitmapFactory.decodeFile(mUri.getPath(),
                            options);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null after any decode failure or an unknown str_image_type.
            return bmp;
        }

        // Once complete, show the loaded bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Hides the shared dialog before the result is used.
            progress_dialog.hide();

            if (bitmap != null) {

                try {

                    // The result passes through Utili.getResizedBitmap with 500 and becomes both
                    // the photo that effects read and the cancel copy.
                    bm_bitmap = bitmap;
                    bm_bitmap = Utili.getResizedBitmap(bm_bitmap, 500);
                    bm_bitmap_prisma = bm_bitmap;

                    photo_img_one.setImageBitmap(bm_bitmap);
                    photo_img_one.setMaxZoom(4f);
                    photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                    photo_img_one.setClickable(true);
                    photo_img_one.setEnabled(true);

                } catch (Exception e) {
                }

            } else {
                // Shows the uri that failed; a null uri prints as null.
                Toast.makeText(SingleEditorActivity.this, "Failed to load image " + mUri,
                        Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Cancels the task when a dialog it listens to is cancelled, interrupting doInBackground
         * if it is running.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
