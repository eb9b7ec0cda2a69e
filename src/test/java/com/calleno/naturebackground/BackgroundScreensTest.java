/*
 * Robolectric tests for the three screens that show the cut-out and background held in the static
 * fields Common.foreground and Common.BgUrlBitmap. SetBackgroundBannerActivity shows both as they
 * are, BackgroundChangerActivity swaps in a background chosen from the server's list, and
 * EditBackGroundActivity replaces it with a photo from the device. setUp puts fresh 50 by 50 and
 * 80 by 60 bitmaps in both fields before each test; the tests then check that the screens show
 * those very objects.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.customView.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundScreensTest {

    @Before
    public void setUp() {
        Common.foreground = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Common.BgUrlBitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Returns the bitmap an ImageView shows, or null when it has no drawable; any drawable other
     * than a BitmapDrawable would throw ClassCastException here.
     */
    private static Bitmap shown(Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void setBackgroundShowsCutOutOnBackground() {
        Activity screen = Robolectric.buildActivity(SetBackgroundBannerActivity.class).setup().get();
        // assertSame checks that the screen shows the shared object itself.
        assertSame(Common.foreground, shown(screen, R.id.foreground));
        assertSame(Common.BgUrlBitmap, shown(screen, R.id.background));

        // With no background bitmap the screen still opens, showing the cut-out and leaving the
        // background empty.
        Common.BgUrlBitmap = null;
        screen = Robolectric.buildActivity(SetBackgroundBannerActivity.class).setup().get();
        assertSame(Common.foreground, shown(screen, R.id.foreground));
        assertNull(shown(screen, R.id.background));
    }

    @Test
    public void changerPutsPickedServerBackgroundBehindCutOut() throws Exception {
        TestSupport.startServer();
        final Activity screen = Robolectric.buildActivity(BackgroundChangerActivity.class).setup().get();
        assertSame(Common.foreground, shown(screen, R.id.foreground));
        // The changer opens the subcategory dialog by itself once the list is loaded; item 1 is
        // Lake.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        final HorizontalListView strip = screen.findViewById(R.id.hlv);
        // Lake has 3 images, so the strip fills to 3.
        TestSupport.waitFor(() -> strip.getCount() == 3);

        // Position 1 picks the second Lake image; it is loaded into Common.BgUrlBitmap, which then
        // measures 400 wide instead of the 80 set in setUp.
        strip.performItemClick(strip.getChildAt(0), 1, 1);
        TestSupport.waitFor(() -> Common.BgUrlBitmap.getWidth() == 400);
        assertSame(Common.BgUrlBitmap, shown(screen, R.id.background));
        assertTrue(Color.blue(Common.BgUrlBitmap.getPixel(5, 5)) > 200); // lake2, not lake3
    }

    @Test
    public void editReplacesBackgroundWithDevicePhoto() throws Exception {
        // Before any pick, the edit screen shows the background set in setUp.
        Activity screen = Robolectric.buildActivity(EditBackGroundActivity.class).setup().get();
        assertSame(Common.BgUrlBitmap, shown(screen, R.id.background));
        screen.findViewById(R.id.pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked 30 by 20 green file becomes the new Common.BgUrlBitmap, and the screen shows
        // that new object.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photoFile(30, 20, Color.GREEN)));
        assertEquals(Color.GREEN, Common.BgUrlBitmap.getPixel(1, 1));
        assertSame(Common.BgUrlBitmap, shown(screen, R.id.background));
    }
}
