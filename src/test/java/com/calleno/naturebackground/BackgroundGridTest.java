/*
 * Robolectric tests for the subcategory grid fragment, placed straight into MainActivity's
 * container with "ID" and "NAME" arguments. They cover the page-by-page loading of thumbnails, the
 * tap that starts EraserActivity with the photo's link, coordinates and frame type, the toast for
 * bad coordinates, an empty subcategory, and removing the fragment before its first page arrives.
 * showSubCategory starts the server, builds the activity and commits the fragment synchronously
 * before returning. Glide is torn down after each test.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calleno.naturebackground.fragment.Get_Banner_SubCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundGridTest {

    @After
    public void tearDown() {
        Glide.tearDown(); // Glide is one per process; each test has an application of its own
    }

    /**
     * Sets up the fragment with the two argument keys it reads and commits it with commitNow, so
     * the grid view already exists for the caller.
     */
    private MainActivity showSubCategory(String id, String name) throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("NAME", name);
        Get_Banner_SubCategory grid = new Get_Banner_SubCategory();
        grid.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, grid).commitNow();
        return activity;
    }

    @Test
    public void gridPagesThumbnailsAndTapOpensEraser() throws Exception {
        final MainActivity activity = showSubCategory("1", "Forest");
        final GridView grid = activity.findViewById(R.id.photoGrid);
        // The first page holds 15 photos, as ParserTest also shows for this subcategory.
        TestSupport.waitFor(() -> grid.getCount() >= 15);
        // Polls until the first cell's cover holds a BitmapDrawable whose pixel (1, 1) is no
        // longer 0xFFCFD8DC.
        TestSupport.waitFor(() -> {
            ImageView cover = grid.getChildAt(0).findViewById(R.id.cover);
                return cover.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(1, 1) != 0xFFCFD8DC;
        });
        // Selecting index 14, the last of the first page, scrolls to the end; this fetches page
        // two, whose 2 photos bring the count to 15 + 2 = 17.
        grid.setSelection(14);
        TestSupport.waitFor(() -> grid.getCount() == 17);

        // Tapping item 0 starts EraserActivity and passes the values the parser read for that
        // photo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals("http://bgserver.example/images/1/1_Forest/forest01.png", eraser.getStringExtra("bitmap_link"));
        // The coordinates string goes through unchanged, as ParserTest reads it for the first
        // Forest photo.
        assertEquals("30:40:270:360", eraser.getStringExtra("coordinates"));
        assertEquals("WithURL", eraser.getStringExtra("frameType"));
    }

    @Test
    public void badCoordinatesShowErrorAndStartNothing() throws Exception {
        MainActivity activity = showSubCategory("2", "Lake");
        Get_Banner_SubCategory grid = (Get_Banner_SubCategory) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor(() -> ((GridView) activity.findViewById(R.id.photoGrid)).getCount() == 3);
        // Called straight on the third Lake photo: the fragment rejects its coordinates, shows the
        // toast and starts nothing.
        grid.CallWorkingActivity(2);
        assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySubCategoryShowsNoImagesText() throws Exception {
        MainActivity activity = showSubCategory("3", "Desert");
        // Desert, id "3", yields no photos, so the no-albums text shows and the progress view is
        // not left visible.
        TestSupport.waitFor(() -> activity.findViewById(R.id.tvNoAlbums).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.gif_progress_main).getVisibility());
    }

    @Test
    public void leavingBeforeThePageArrives() throws Exception {
        MainActivity activity = showSubCategory("1", "Forest");
        Get_Banner_SubCategory grid = (Get_Banner_SubCategory) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment is removed while its first page is still loading.
        activity.getSupportFragmentManager().beginTransaction().remove(grid).commitNow();
        // The load still finishes and moves currentPage to 2 after removal; idling the main looper
        // then runs anything it posted, and no activity may start from it.
        TestSupport.waitFor(() -> grid.currentPage == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
