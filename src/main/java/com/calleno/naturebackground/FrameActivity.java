/*
 * Shows a full-screen frame image with photo slots placed over it. Once the base layout has been
 * measured, the frame bitmap is either downloaded from a link or taken from the built-in blank
 * drawable with one fixed slot. The bitmap is then scaled in the background by the larger of its
 * two axis ratios. After the scaled image is displayed and measured, the layout and the photo
 * layer are resized to match it, and each slot in the coordinate string becomes a positioned
 * ImageView; the first slot shows a copy of Common.userBitmap. The pre-draw listeners and the two
 * tasks share the size and bitmap fields, so each step relies on the fields the one before it set.
 */
package com.calleno.naturebackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.parser.FrameCoordinates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameActivity extends Activity {

    ImageView frameImage;
    /**
     * Measured size of the base layout, written by pre-draw listeners and read by
     * ShowFrameTask.doInBackground as the target size for scaling.
     */
    int viewWidth, viewHeight;
    RelativeLayout body, PhotoLayout;
    /**
     * Unscaled frame bitmap size, kept so the displayed size can be mapped back to raw coordinate
     * units.
     */
    float previousBitmapWidth, previousBitmapHeight;
    /**
     * coordinates holds comma-separated slots, each written as x0:y0:x1:y1 in unscaled frame
     * pixels; frameType picks the loading path.
     */
    String frameLink, frameLinkThumb, frameCoordinate, frameType;
    ArrayList<ImageView> customFrameLayouts;
    Bitmap frame_bitmap;
    String WITHURL = "WithURL", WITHOUTURL = "WithOutURL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frame);

        frameImage = findViewById(R.id.frameImage);
        PhotoLayout = findViewById(R.id.PhotoLayout);
        body = findViewById(R.id.baseLayout);

        Intent intent = getIntent();
        frameLink = intent.getStringExtra("bitmap_link");
        frameLinkThumb = intent.getStringExtra("bitmap_link_thumb");
        frameCoordinate = intent.getStringExtra("coordinates");
        // The pre-draw listener calls equals on frameType directly, so this extra has to be
        // supplied.
        frameType = intent.getStringExtra("frameType");

        frameWorking();

    }

    private void frameWorking() {
        // Measured sizes are zero until the first layout pass, so the work waits for a pre-draw.
        // The listener removes itself so it runs only once, and returning true lets that draw go
        // ahead.
        body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                body.getViewTreeObserver().removeOnPreDrawListener(this);
                viewWidth = body.getMeasuredWidth();
                viewHeight = body.getMeasuredHeight();

                // A frameType matching neither marker leaves the screen without a frame; the
                // no-URL path uses one slot given in blank-drawable pixels.
                if (frameType.equals(WITHURL)) {
                    /*working with Image url */
                    new LoadImageURL().execute(frameLink);
                } else if (frameType.equals(WITHOUTURL)) {
                    /*Working with without any image from URL*/
                    new ShowFrameTask(BitmapFactory.decodeResource(getResources(), R.drawable.blank),
                            "3:2:598:478").execute();
                }
                return true;
            }
        });

    }

    /**
     * Downloads the frame on a worker thread and then hands the result, which may be null, to
     * ShowFrameTask.
     */
    class LoadImageURL extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return Common.getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, which is where AsyncTask.execute has to be called.
            new ShowFrameTask(result, frameCoordinate).execute();

        }
    }

    class ShowFrameTask extends AsyncTask<String, Void, Void> {

        // The built-in blank frame, used when no frame bitmap was fetched.
        int resourceId = R.drawable.blank;
        ArrayList<FrameCoordinates> allCoordinatesLists;
        String coordinates = null;

        /**
         * Assigns the activity-wide frame_bitmap, so the task works through that shared field
         * rather than a private copy.
         */
        public ShowFrameTask(Bitmap result, String coordinates) {
            allCoordinatesLists = new ArrayList<>();
            frame_bitmap = result;
            this.coordinates = coordinates;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Re-reads the body size at the next pre-draw; doInBackground uses whatever viewWidth
            // and viewHeight hold when it runs.
            body.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    body.getViewTreeObserver().removeOnPreDrawListener(this);

                    viewWidth = body.getMeasuredWidth();
                    viewHeight = body.getMeasuredHeight();

                    return true;
                }
            });
        }

        @Override
        protected Void doInBackground(String... strings) {
            // A null bitmap, such as a failed download, falls back to the blank drawable.
            if (frame_bitmap == null) {
                frame_bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            }

            previousBitmapWidth = frame_bitmap.getWidth();
            previousBitmapHeight = frame_bitmap.getHeight();

            float desiredWidth = viewWidth;
            float desiredHeight = viewHeight;
            // Example: a 1080x1920 view with a 600x480 bitmap gives scalex 1.8 and scaley 4.0.
            // Scaling by the larger value, 4.0, yields 2400x1920, which covers the view in both
            // directions.
            float scalex = desiredWidth / previousBitmapWidth;
            float scaley = desiredHeight / previousBitmapHeight;
            Matrix matrix = new Matrix();

            if (scalex > scaley) {
                matrix.setScale(scalex, scalex);
                frame_bitmap = Bitmap.createBitmap(frame_bitmap, 0, 0, frame_bitmap.getWidth(), frame_bitmap.getHeight(), matrix, true);
                // This scaled slot list is replaced in onPostExecute once the displayed size is
                // known.
                allCoordinatesLists = findDimensionListFrontImage(scalex, scalex, coordinates);
            } else {
                matrix.setScale(scaley, scaley);
                frame_bitmap = Bitmap.createBitmap(frame_bitmap, 0, 0, frame_bitmap.getWidth(), frame_bitmap.getHeight(), matrix, true);
                allCoordinatesLists = findDimensionListFrontImage(scaley, scaley, coordinates);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            frameImage.setImageBitmap(frame_bitmap);
            frameImage.invalidate();

            // The ImageView's measured size for the new bitmap is only available at the next
            // pre-draw.
            frameImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    frameImage.getViewTreeObserver().removeOnPreDrawListener(this);

                    int mHeight = frameImage.getMeasuredHeight();
                    int mWidth = frameImage.getMeasuredWidth();

                    /*for resizing body and it's child*/

                    body.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
                    // addRule changes the params object already set on body, so centering applies
                    // without setting it again.
                    RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) body.getLayoutParams();
                    bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    body.invalidate();


                    PhotoLayout.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
                    RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) PhotoLayout.getLayoutParams();
                    photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    PhotoLayout.invalidate();

                    // Ratios from the displayed size to the unscaled frame. Example: 1080x864
                    // shown for a 600x480 frame gives 1.8 each, so slot 3:2:598:478 becomes
                    // margins 5,3 and a size of 1071x856 after int truncation.
                    float w = mWidth / previousBitmapWidth;
                    float h = mHeight / previousBitmapHeight;
                    allCoordinatesLists = findDimensionListFrontImage(w, h, ShowFrameTask.this.coordinates);

                    // one ImageView per frame slot is kept in customFrameLayouts
                    customFrameLayouts = new ArrayList<>();

                    // objects added here
                    PhotoLayout.removeAllViews();
                    for (int i = 0; i < allCoordinatesLists.size(); i++) {
                        //adding image view in the Photolayout for setting the photo in it

                        ImageView img = new ImageView(FrameActivity.this);
                        float x0 = allCoordinatesLists.get(i).X0;
                        float y0 = allCoordinatesLists.get(i).Y0;
                        float x1 = allCoordinatesLists.get(i).X1;
                        float y1 = allCoordinatesLists.get(i).Y1;


                        // The casts truncate, so slot edges may fall up to one pixel short.
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) (x1 - x0), (int) (y1 - y0));
                        param.setMargins((int) (x0), (int) (y0), 0, 0);
                        img.setLayoutParams(param);
                        customFrameLayouts.add(img);
                        PhotoLayout.addView(img);
                        // Only the first slot receives the photo, shown as a mutable ARGB_8888
                        // copy rather than Common.userBitmap itself.
                        if (i == 0) {
                            Bitmap newPhoto = Common.userBitmap
                                    .copy(Bitmap.Config.ARGB_8888, true);
                            img.setImageBitmap(newPhoto);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Splits on commas and then colons, multiplying x0 and x1 by x and y0 and y1 by y. An entry
     * with fewer than four parts throws IndexOutOfBoundsException, and an empty or non-numeric
     * part throws NumberFormatException.
     */
    ArrayList<FrameCoordinates> findDimensionListFrontImage(float x, float y, String allCoordinate) {
        ArrayList<FrameCoordinates> dmArray = new ArrayList<>();
        List<String> fullCoordinates = Arrays.asList(allCoordinate.split(","));
        for (int j = 0; j < fullCoordinates.size(); j++) {
            List<String> arrays = Arrays.asList(fullCoordinates.get(j).split(":"));
            Log.i("arrays", fullCoordinates.get(j));
            FrameCoordinates frameCoordinates = new FrameCoordinates();
            frameCoordinates.X0 = Float.parseFloat(arrays.get(0)) * x;
            frameCoordinates.Y0 = Float.parseFloat(arrays.get(1)) * y;
            frameCoordinates.X1 = Float.parseFloat(arrays.get(2)) * x;
            frameCoordinates.Y1 = Float.parseFloat(arrays.get(3)) * y;
            dmArray.add(frameCoordinates);
        }
        return dmArray;
    }
}
