/*
 * Robolectric tests for EraserActivity and its DrawView. They cover erasing by touch with brush
 * size and pointer offset, undo, passing the result on, the tutorial dialog, loading a photo from
 * a file path with scaling and EXIF rotation, closing on a bad file, ImageLoadingUtils' sample
 * size, and saving as PNG or JPEG. setUp makes Common.userBitmap a 200 by 200 solid red bitmap, so
 * an erased pixel reads alpha 0 and an untouched one 255. Edits are read from the static
 * DrawView.result. openEraser() with no argument passes the Lake link, so the activity also loads
 * that background.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.customView.DrawView;
import com.calleno.naturebackground.utils.ImageLoadingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    private static final String LAKE = "http://www.bgserver.example/images/1/2_Lake/lake2.png";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Common.userBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Common.userBitmap.eraseColor(Color.RED);
    }

    private EraserActivity openEraser(Intent intent) {
        return Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
    }

    private EraserActivity openEraser() {
        return openEraser(new Intent().putExtra("bitmap_link", LAKE));
    }

    // Drags over one point of the bitmap, given in the bitmap's pixels; the finger moves by dy view pixels.
    private static void touch(DrawView view, float x, float y, float dy) {
        // The point is given in bitmap pixels; mapping it through the view's image matrix gives
        // the view coordinates a finger would touch.
        float[] point = {x, y};
        view.getImageMatrix().mapPoints(point);
        // A down and an up at the same spot make one stroke; dy shifts the finger below the point,
        // and every call here passes 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1] + dy, 0));
    }

    private static int alpha(int x, int y) {
        return Color.alpha(DrawView.result.getPixel(x, y));
    }

    @Test
    public void erasingUndoAndDone() throws Exception {
        EraserActivity eraser = openEraser();
        DrawView view = eraser.findViewById(R.id.someView);
        // The Lake background loads in the background into Common.BgUrlBitmap.
        TestSupport.waitFor(() -> Common.BgUrlBitmap != null);
        assertEquals(400, Common.BgUrlBitmap.getWidth());

        // With the default size, the stroke clears (100, 100) but not (100, 112), 12 pixels lower.
        touch(view, 100, 100, 0);
        assertEquals(0, alpha(100, 100));
        assertEquals(255, alpha(100, 112));
        // The source bitmap stays opaque, so erasing works on DrawView.result, not on
        // Common.userBitmap.
        assertEquals(255, Color.alpha(Common.userBitmap.getPixel(100, 100)));
        ((SeekBar) eraser.findViewById(R.id.seekBar_touchEraserSize)).setProgress(60);
        // After the size bar is set to 60, a stroke at (50, 50) also clears (50, 62).
        touch(view, 50, 50, 0);
        assertEquals(0, alpha(50, 62));

        // Undo works backwards: the first call restores the second stroke and leaves the first
        // still erased.
        view.Undo();
        assertEquals(255, alpha(50, 50));
        assertEquals(0, alpha(100, 100));
        view.Undo();
        // After the further calls, the first stroke is undone too.
        view.Undo();
        assertEquals(255, alpha(100, 100));

        // pointer mode erases the offset (90 view pixels) above the finger
        eraser.findViewById(R.id.pointer_Option).performClick();
        // The y-scale is read so that the offset in view pixels can be turned into bitmap pixels.
        float[] matrix = new float[9];
        view.getImageMatrix().getValues(matrix);
        touch(view, 150, 190, 0);
        assertEquals(255, alpha(150, 190));
        // In pointer mode the touched point stays opaque and the point 90 view pixels above it is
        // erased; with a y-scale of 1.5, for example, that is 60 bitmap pixels up, at (150, 130).
        assertEquals(0, alpha(150, 190 - Math.round(90 / matrix[Matrix.MSCALE_Y])));
        ((SeekBar) eraser.findViewById(R.id.seekBar_pointerOffset)).setProgress(0);
        // With the offset bar at 0, pointer mode erases right under the finger.
        touch(view, 30, 150, 0);
        assertEquals(0, alpha(30, 150));

        // Done starts SetBackgroundBannerActivity with the erased pixel kept in Common.foreground,
        // which is a different object from DrawView.result.
        eraser.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(SetBackgroundBannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Color.alpha(Common.foreground.getPixel(30, 150)));
        assertNotSame(DrawView.result, Common.foreground);
    }

    @Test
    public void tutorialShowsOnceAndOnHelp() {
        // The first open shows the tutorial; tapping its layout closes it and stores TutorialShow
        // as false in the default preferences.
        openEraser();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.main_ralative).performClick();
        assertFalse(tutorial.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("TutorialShow", true));

        // Once that flag is stored, a new eraser shows no tutorial, but helpClick always opens a
        // new one, and a null view is accepted.
        EraserActivity again = openEraser();
        assertSame(tutorial, ShadowDialog.getLatestDialog());
        again.helpClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(tutorial, ShadowDialog.getLatestDialog());
    }

    /**
     * Writes a blue JPEG of the given size to a temp file and sets its EXIF orientation tag; in
     * EXIF, "1" is upright, "3" is turned 180 degrees, "6" 90 degrees clockwise and "8" 270.
     */
    private static File photo(int width, int height, String orientation) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file;
    }

    // From a file: scaled within 612x816, turned by its EXIF orientation; done hands it back with 1012.
    @Test
    public void photoFileIsScaledTurnedAndHandedBack() throws Exception {
        // 2000 by 1000 fits within 612 by 816 as 612 by 306; orientation 6 turns it a quarter
        // turn, giving 306 by 612.
        File file = photo(2000, 1000, "6");
        EraserActivity eraser = openEraser(new Intent().putExtra("verify", "yes").putExtra("ImagePath", file.getPath()));
        // The static flag `already` is set once the photo is loaded and cleared again by the JPEG
        // hand-back.
        TestSupport.waitFor(() -> EraserActivity.already);
        assertEquals(306, DrawView.result.getWidth());
        assertEquals(612, DrawView.result.getHeight());

        touch((DrawView) eraser.findViewById(R.id.someView), 10, 10, 0);
        // With the "verify" extra, this sets result code 1012 and finishes, and the erased pixel
        // reaches Common.foreground as white.
        eraser.goTOSaveActivityForJpeg();
        assertEquals(1012, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());
        assertEquals(Color.WHITE, Common.foreground.getPixel(10, 10));
        assertFalse(EraserActivity.already);
    }

    @Test
    public void missingOrUnreadablePhotoClosesEraser() throws Exception {
        File junk = File.createTempFile("photo", ".jpg");
        // Two failing cases: no ImagePath at all, and an empty file that cannot be decoded; each
        // ends in the toast and in finishing the activity.
        for (Intent intent : new Intent[]{new Intent().putExtra("verify", "yes"),
                new Intent().putExtra("verify", "yes").putExtra("ImagePath", junk.getPath())}) {
            EraserActivity eraser = openEraser(intent);
            TestSupport.waitFor(eraser::isFinishing);
            assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void scalingAndSampleSizeRules() throws Exception {
        EraserActivity eraser = openEraser();
        // The task is an inner class, so it needs the eraser as its outer instance.
        EraserActivity.ImageCompressionAsyncTask task = eraser.new ImageCompressionAsyncTask(true);
        // 1000 by 2000 is limited by height, 816 / 2000, giving 408 by 816.
        Bitmap tall = task.compressImage(photo(1000, 2000, "1").getPath());
        assertEquals(408, tall.getWidth());
        assertEquals(816, tall.getHeight());
        // 1224 by 1632 has exactly the 3:4 shape of the limit, so it halves to 612 by 816, and the
        // 180-degree turn keeps the sides.
        Bitmap exact = task.compressImage(photo(1224, 1632, "3").getPath());
        assertEquals(612, exact.getWidth());
        assertEquals(816, exact.getHeight());
        // An image already inside the limit is not enlarged: 300 by 200 only turns to 200 by 300.
        Bitmap small = task.compressImage(photo(300, 200, "8").getPath());
        assertEquals(200, small.getWidth());
        assertEquals(300, small.getHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        ImageLoadingUtils utils = new ImageLoadingUtils(eraser);
        // 4000 by 3000 asked at 612 by 459 is about 6.54 times too big on each side, giving a
        // sample size of 6.
        assertEquals(6, utils.calculateInSampleSize(options, 612, 459));
        assertEquals(1, utils.calculateInSampleSize(options, 4000, 3000));
        // A requested width larger than the image gives 1, even though 3000 against 100 is 30
        // times too tall.
        assertEquals(1, utils.calculateInSampleSize(options, 5000, 100));
    }

    // Save as PNG keeps the erased pixels, as JPEG puts them on white; home there closes the eraser.
    @Test
    public void saveAsPngAndJpegThenHome() throws Exception {
        EraserActivity eraser = openEraser();
        touch((DrawView) eraser.findViewById(R.id.someView), 100, 100, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "Nature Background");

        // The positive button of the save dialog chooses PNG; idling the main looper runs what the
        // click posted before the started intent is read.
        eraser.findViewById(R.id.btn_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(eraser).getNextStartedActivityForResult().intent;
        // Building SaveActivity with that intent writes the file into the "Nature Background"
        // folder on external storage, and with PNG the erased pixel keeps alpha 0.
        SaveActivity png = Robolectric.buildActivity(SaveActivity.class, save).setup().get();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 100)));

        eraser.findViewById(R.id.btn_save).performClick();
        // The negative button chooses JPEG; JPEG is lossy, so the erased pixel on white is checked
        // as above 245 and the red as blue under 10.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(SaveActivity.class, shadowOf(eraser).getNextStartedActivity()).setup();
        // The folder holds the PNG from before, so a filter picks out the JPEG.
        File jpeg = folder.listFiles((dir, name) -> name.endsWith(".jpg"))[0];
        Bitmap flat = BitmapFactory.decodeFile(jpeg.getPath());
        assertTrue(Color.red(flat.getPixel(100, 100)) > 245 && Color.blue(flat.getPixel(100, 100)) > 245);
        assertTrue(Color.blue(flat.getPixel(5, 5)) < 10);

        // Home in SaveActivity sets result 999; feeding that result back to the eraser with the
        // same intent makes it finish.
        png.findViewById(R.id.home).performClick();
        assertEquals(999, shadowOf(png).getResultCode());
        shadowOf(eraser).receiveResult(save, 999, null);
        assertTrue(eraser.isFinishing());
    }
}
