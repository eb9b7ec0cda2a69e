/*
 * Runs the eraser screen. It loads a source image by one of two routes: a picked file, which is
 * decoded, scaled and rotated on a background task, or a bitmap already held in Common. It hands
 * that image to the DrawView for erasing. Tool panels and seek bars switch the DrawView between
 * touch and pointer modes and set their sizes. When the user finishes, the erased result is copied
 * into a Common field, flattened onto white for JPEG, and the next screen is started with request
 * code 99. On the file route the screen instead returns result 1012 and closes. A background image
 * from a URL is fetched separately into Common.BgUrlBitmap, which is cleared on back and on result
 * 999.
 */
package com.calleno.naturebackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.commonUse.Controller;
import com.calleno.naturebackground.customView.DrawView;
import com.calleno.naturebackground.utils.ImageLoadingUtils;
import com.calleno.naturebackground.utils.Util;

import java.io.IOException;

/**
 * The activity itself handles clicks for the two tool options and the save button; the back, undo
 * and done buttons use anonymous listeners.
 */
public class EraserActivity extends Activity implements View.OnClickListener {

    /**
     * isPng and isJpeg record the chosen output format just before leaving the screen. already is
     * true only once a file-route image has loaded, and it makes the later actions return result
     * 1012 and finish instead of opening the next screen. All three are static, so they keep their
     * values across instances.
     */
    public static boolean isPng, isJpeg, already;
    ImageView btn_back, btn_done, btn_undo;
    /**
     * Static, so it points at the DrawView of the most recently created instance.
     */
    public static DrawView paintview;
    /**
     * These four values come from the launching intent and are passed on unchanged to SaveActivity
     * and BackgroundChangerActivity.
     */
    public static String bgUrlTAG;
    public static String bgLink;
    public static String bgLinkThumb;
    public static String bgType;
    AdView adView;
    LinearLayout touch_Option, pointer_Option, touch_Tool, pointer_Tool;
    SeekBar seekBar_touchEraserSize, seekBar_pointerOffset, seekBar_pointerEraserSize;

    /**
     * The mutable working bitmap given to the DrawView. It is set directly in onCreate, or later
     * by the compression task on the file route.
     */
    Bitmap scaledBitmap;
    SharedPreferences sharedPreferences;
    /**
     * Read from the "TutorialShow" preference, which defaults to true, so the tutorial opens on
     * start until it has been dismissed once.
     */
    boolean firsttime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_eraser);
        // The interstitial is shown only if one exists and has finished loading; otherwise the
        // screen opens without it.
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        firsttime = sharedPreferences.getBoolean("TutorialShow", true);
        Intent data = getIntent();
        bgUrlTAG = data.getStringExtra("urlTAG");
        bgLink = data.getStringExtra("bitmap_link");
        bgLinkThumb = data.getStringExtra("bitmap_link_thumb");
        bgType = data.getStringExtra("bgType");
        paintview = (DrawView) findViewById(R.id.someView);

        touch_Option = (LinearLayout) findViewById(R.id.touch_Option);
        pointer_Option = (LinearLayout) findViewById(R.id.pointer_Option);
        touch_Option.setOnClickListener(this);
        pointer_Option.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        seekBar_touchEraserSize = (SeekBar) findViewById(R.id.seekBar_touchEraserSize);
        // A progress of 30 on a maximum of 60 starts the touch eraser at the midpoint. All three
        // seek bars report to paintview, which acts as their change listener.
        seekBar_touchEraserSize.setProgress(30);
        seekBar_touchEraserSize.setMax(60);
        seekBar_touchEraserSize.setOnSeekBarChangeListener(paintview);

        seekBar_pointerEraserSize = (SeekBar) findViewById(R.id.seekBar_pointerEraserSize);
        seekBar_pointerEraserSize.setProgress(30);
        seekBar_pointerEraserSize.setMax(60);
        seekBar_pointerEraserSize.setOnSeekBarChangeListener(paintview);
        seekBar_pointerOffset = (SeekBar) findViewById(R.id.seekBar_pointerOffset);
        // The pointer offset starts at its maximum of 90.
        seekBar_pointerOffset.setProgress(90);
        seekBar_pointerOffset.setMax(90);
        seekBar_pointerOffset.setOnSeekBarChangeListener(paintview);

        touch_Tool = (LinearLayout) findViewById(R.id.touch_Tool);
        pointer_Tool = (LinearLayout) findViewById(R.id.pointer_Tool);

        // The touch panel starts open and the pointer panel hidden, which is the state the toggles
        // in onClick expect.
        touch_Tool.setVisibility(View.VISIBLE);
        pointer_Tool.setVisibility(View.GONE);

        // Only the presence of the "verify" extra matters here; it selects the file route, and its
        // value is never read.
        String verifyCall = getIntent().getStringExtra("verify");
        if (verifyCall != null) {
            // Decoding runs off the main thread. The task's onPostExecute later sets the bitmap on
            // paintview and sets already to true.
            new ImageCompressionAsyncTask(true).execute(getIntent().getStringExtra("ImagePath"));
        } else {
            // The copy means erasing edits a new mutable ARGB_8888 bitmap rather than the shared
            // Common.userBitmap.
            scaledBitmap = Common.userBitmap.copy(Bitmap.Config.ARGB_8888, true);
            paintview.setImageBitmap(scaledBitmap);
            already = false;
            paintview.setSize(15);
            // The background is fetched only when the link is not the literal text "null" and a
            // network is available. The result arrives later in Common.BgUrlBitmap.
            if (!bgLink.equals("null") && Util.isNetworkAvailable(this)) {
                new LoadImageURL().execute(bgLink);
            }
        }
        // The banner is built in code and added to the container with id adView. It must exist
        // before onResume, onPause and onDestroy, which all call it.
        adView = new AdView(this);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(adParams);
        adView.setAdUnitId(getResources().getString(R.string.bannerAds));
        adView.setAdSize(AdSize.SMART_BANNER);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Tracker mTracker = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Eraser Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        if (firsttime) {
            tutorial();
        }

        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_undo = (ImageView) findViewById(R.id.btn_undo);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintview.Undo();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawView.result is a static field that holds the erased image. It is copied so
                // the next screen gets its own bitmap.
                Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);

                Intent intent = new Intent(EraserActivity.this, SetBackgroundBannerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Offers three ways to finish: PNG and JPEG both go through SaveActivity, and "Set Background"
     * does the same as the done button.
     */
    public void showAlertDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("BackgroundChanger")
                .setTitle("Save Image As")
                .setCancelable(true)
                .setPositiveButton("PNG",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goTOSaveActivityForPng();
                            }
                        })
                .setNegativeButton("JPEG",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                goTOSaveActivityForJpeg();
                            }
                        })
                .setNeutralButton("Set Background", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);

                        Intent intent = new Intent(EraserActivity.this, SetBackgroundBannerActivity.class);
                        startActivity(intent);
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * PNG keeps transparency, so erased areas of DrawView.result stay transparent in
     * Common.foreground.
     */
    public void goTOSaveActivityForPng() {
        isPng = true;
        isJpeg = false;
        // On the file route, this screen returns result 1012 and closes instead of opening
        // SaveActivity; already is reset first.
        if (already) {
            already = false;
            Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);
            setResult(1012);
            finish();
        } else {
            Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);
            Intent i = new Intent(EraserActivity.this, SaveActivity.class);
            i.putExtra("urlTAG", bgUrlTAG);
            i.putExtra("bitmap_link", bgLink);
            i.putExtra("bitmap_link_thumb", bgLinkThumb);
            i.putExtra("bgType", bgType);
            // Request code 99 lets onActivityResult close this screen when SaveActivity answers
            // with 999.
            startActivityForResult(i, 99);
        }
    }

    /**
     * JPEG has no alpha channel, so the result is drawn over an opaque white bitmap first. A fully
     * erased pixel becomes white, and a half-transparent pixel is blended halfway toward white.
     */
    public void goTOSaveActivityForJpeg() {
        isPng = false;
        isJpeg = true;
        if (already) {
            already = false;
            Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);

            // The white backing bitmap has the same width, height and config as the erased image,
            // so the drawing at 0,0 covers it exactly.
            Bitmap backgroundImage = Bitmap.createBitmap(Common.foreground.getWidth(), Common.foreground.getHeight(), Common.foreground.getConfig());
            Canvas canvas = new Canvas(backgroundImage);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(Common.foreground, 0, 0, null);

            Common.foreground = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);

            setResult(1012);
            finish();

        } else {
            Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);

            Bitmap backgroundImage = Bitmap.createBitmap(Common.foreground.getWidth(), Common.foreground.getHeight(), Common.foreground.getConfig());
            Canvas canvas = new Canvas(backgroundImage);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(Common.foreground, 0, 0, null);

            Common.foreground = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);

            Intent i = new Intent(EraserActivity.this, SaveActivity.class);
            i.putExtra("urlTAG", bgUrlTAG);
            i.putExtra("bitmap_link", bgLink);
            i.putExtra("bitmap_link_thumb", bgLinkThumb);
            i.putExtra("bgType", bgType);
            startActivityForResult(i, 99);
        }
    }

    /**
     * Dispatches on the id of the tapped view: edit opens the editor, add follows the same
     * file-route rule as the save methods, and video goes to the video screen.
     */
    public void dismissListener(View v) {
        if (v.getId() == R.id.editBackGround) {
            startActivity(new Intent(EraserActivity.this, EditBackGroundActivity.class));
        } else if (v.getId() == R.id.addBackGround) {
            if (already) {
                already = false;
                Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);
                setResult(1012);
                finish();
            } else {
                Common.foreground = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);
                Intent i = new Intent(EraserActivity.this, BackgroundChangerActivity.class);
                i.putExtra("urlTAG", bgUrlTAG);
                i.putExtra("bitmap_link", bgLink);
                i.putExtra("bitmap_link_thumb", bgLinkThumb);
                i.putExtra("bgType", bgType);
                startActivityForResult(i, 99);
            }
        } else if (v.getId() == R.id.videoBackGround) {
            // The video route uses its own Common.videoAnimationImage field and ignores already.
            Common.videoAnimationImage = DrawView.result.copy(Bitmap.Config.ARGB_8888, true);
            startActivity(new Intent(EraserActivity.this, VideoBackgroundActivity.class));
        }
    }


    @Override
    public void onBackPressed() {
        // Clearing the fetched background here keeps it from being carried into the next time this
        // screen opens.
        Common.BgUrlBitmap = null;
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 99 and result 999 closes this screen; any other result leaves
        // it open.
        if (requestCode == 99 && resultCode == 999) {
            Common.BgUrlBitmap = null;
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The ad banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
        adView.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Each option toggles its own panel. Opening one hides the other and swaps both icons to
        // match, so at most one panel is visible at a time.
        switch (v.getId()) {
            case R.id.touch_Option:
                if (touch_Tool.getVisibility() == View.VISIBLE) {
                    touch_Tool.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_touch)).setImageResource(R.drawable.touch);
                } else {
                    touch_Tool.setVisibility(View.VISIBLE);
                    pointer_Tool.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_touch)).setImageResource(R.drawable.touch_hover);
                    ((ImageView) findViewById(R.id.iv_pointer)).setImageResource(R.drawable.pointer);
                }
                // The DrawView is switched to touch mode whether the panel was just opened or just
                // closed.
                paintview.callTouchOption();
                break;

            case R.id.pointer_Option:
                if (pointer_Tool.getVisibility() == View.VISIBLE) {
                    pointer_Tool.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_pointer)).setImageResource(R.drawable.pointer);
                } else {
                    touch_Tool.setVisibility(View.GONE);
                    pointer_Tool.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_touch)).setImageResource(R.drawable.touch);
                    ((ImageView) findViewById(R.id.iv_pointer)).setImageResource(R.drawable.pointer_hover);
                }
                // The current offset progress is passed along, for example 90 if the bar was never
                // moved.
                paintview.callPointerOption(seekBar_pointerOffset.getProgress());
                break;

            case R.id.btn_save:
                showAlertDialog();
                break;
        }
    }

    public void helpClick(View v) {
        tutorial();
    }


    private void tutorial() {
        // Shows the help page from the app's assets in an untitled dialog. The first touch
        // anywhere on it dismisses the dialog.
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_help);
        WebView webView = (WebView) alert.findViewById(R.id.help2_webView);
        webView.loadUrl("file:///android_asset/responsive/tutorial.html");
        // Returning true consumes the touch, so the web page never handles it, and the first touch
        // closes the dialog.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Storing false stops the tutorial from opening automatically on later starts;
                // helpClick can still open it.
                firsttime = sharedPreferences.edit().putBoolean("TutorialShow", false).commit();
                alert.dismiss();
                return true;
            }
        });
        View layout = alert.findViewById(R.id.main_ralative);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firsttime = sharedPreferences.edit().putBoolean("TutorialShow", false).commit();
                alert.dismiss();
            }
        });
        // The transparent window background leaves only the layout's own content visible.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = alert.getWindow();
        wmlp.copyFrom(window.getAttributes());
        window.setAttributes(wmlp);
        alert.show();
    }


    class LoadImageURL extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The download runs on a background thread, and onPostExecute receives the result on
            // the main thread.
            return Common.getBitmapFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap imageBitmap) {
            super.onPostExecute(imageBitmap);
            // The fetched background is kept in a shared field for the screens started from here,
            // unless this screen is already closing and has cleared the field.
            if (!isFinishing()) {
                Common.BgUrlBitmap = imageBitmap;
            }
        }
    }


    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private boolean fromGallery;

        public ImageCompressionAsyncTask(boolean fromGallery) {
            this.fromGallery = fromGallery;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // A null path yields a null bitmap, which onPostExecute turns into an error toast and
            // closes the screen.
            if (strings[0] == null)
                return null;
            return compressImage(strings[0]);
        }

        // Scales the image down to fit within 612x816 and applies its EXIF rotation.
        public Bitmap compressImage(String imageUri) {
            // Tries to resolve a content URI to a file path first, and falls back to the given
            // string when that gives null.
            String filePath = getRealPathFromURI(imageUri);
            if (filePath == null) {
                filePath = imageUri;
            }
            Log.e("FILE_PATH", filePath);
            Bitmap scaledBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode reads only the dimensions into
            // options; no pixels are loaded.
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            float imgRatio = (float) actualWidth / (float) actualHeight;
            float maxHeight = 816.0f;
            float maxWidth = 612.0f;
            float maxRatio = maxWidth / maxHeight;

            // Images larger than 612x816 are fitted inside it with their aspect ratio kept. For
            // example, 2000x4000 has a ratio of 0.5, which is below 0.75, so it becomes 408x816.
            // 4000x2000 has a ratio of 2, so the factor is 612/4000 = 0.153 and it becomes
            // 612x306. An image of exactly 3:4 becomes 612x816, and smaller images keep their
            // size.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }
            ImageLoadingUtils utils = new ImageLoadingUtils(EraserActivity.this);
            // The helper picks a sampling factor from the original and target sizes. The decode
            // below then loads a reduced image, and the matrix afterward scales it to the exact
            // target size.
            options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // A file that can't be decoded yields a null bitmap too.
            if (bmp == null)
                return null;
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // After the full decode, options.outWidth and options.outHeight hold the decoded
            // bitmap's size, so these ratios map it onto the target. For example, a decoded
            // 1000x2000 image and a 408x816 target give 0.408 on both axes.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is placed centered on the target's middle and then scaled around that
            // middle. In the example above it is drawn at -296,-592, and scaling by 0.408 around
            // 204,408 makes it cover 0,0 to 408,816 exactly.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);

                // Orientation values 6, 3 and 8 turn into rotations of 90, 180 and 270 degrees. A
                // missing tag reads as 0, and that or any other value leaves the matrix as
                // identity.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // A 90 or 270 degree rotation swaps the sides, so 408x816 becomes 816x408.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return scaledBitmap;
        }

        private String getRealPathFromURI(String contentURI) {
            Uri contentUri = Uri.parse(contentURI);
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            // A null cursor means the resolver could not query the URI, so its path part is used
            // directly.
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                cursor.moveToFirst();
                // For media images, the DATA column holds the file path on the device.
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(index);
                cursor.close();
                return path;
            }
        }

        @Override
        protected void onPostExecute(Bitmap scaledBitmap) {
            super.onPostExecute(scaledBitmap);
            // With no image there is nothing to erase, so the screen closes.
            if (scaledBitmap == null) {
                Toast.makeText(EraserActivity.this, "Error In Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // A mutable copy in the same config becomes the working bitmap. already then marks the
            // file route, so finishing returns result 1012.
            EraserActivity.this.scaledBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
            paintview.setImageBitmap(EraserActivity.this.scaledBitmap);
            already = true;
            paintview.setSize(15);
        }
    }

}
