/*
 * Robolectric tests that start MainActivity as the launcher would, then check the home screen, its
 * links and menu, the path from a picked photo into a chosen subcategory's grid, and a bare
 * Get_Banner fragment. launch() finds the package's launch intent, checks that it names
 * MainActivity and runs the activity through setup(). Each click is checked right after it is
 * made, because getNextStartedActivity hands back started intents oldest first. Native graphics
 * mode lets the first test draw the real window into a bitmap.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.fragment.Get_Banner;
import com.calleno.naturebackground.fragment.Get_Banner_Category;
import com.calleno.naturebackground.fragment.Get_Banner_SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Going through the package manager also checks the manifest: getLaunchIntentForPackage
     * returns null when the package has no launcher activity, and the next line then fails with a
     * NullPointerException before any activity is built.
     */
    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calleno.naturebackground");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and first
        // fragment exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    // The start: the launcher shows the home screen; its picture is saved as target/home.png.
    @Test
    public void startShowsHomeScreen() throws Exception {
        // Called before launch, as in the other tests that wait on server data.
        TestSupport.startServer();
        MainActivity activity = launch();
        // At start the container holds the category fragment, not Get_Banner.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(home instanceof Get_Banner_Category);
        TextView title = activity.findViewById(R.id.mTextView);
        assertEquals("Nature Background", title.getText().toString());
        assertNotNull(title.getTypeface());
        // The ad container must hold exactly one child view.
        assertEquals("banner ad stand-in in place", 1, ((android.view.ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; if either side were zero, createBitmap
        // would throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so the target folder must
        // already exist or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void homeLinksFireTheirIntents() {
        MainActivity activity = launch();
        activity.findViewById(R.id.feedback_ll).performClick();
        // The feedback link goes through a chooser, so its own intent is the outer ACTION_CHOOSER
        // one.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The real mail intent sits inside the chooser as its EXTRA_INTENT extra.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.invitefriend_ll).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite text must end with the store details query for this package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calleno.naturebackground"));

        activity.findViewById(R.id.moreapp_ll).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.privacypolicy_ll).performClick();
        assertEquals("http://privacy-policy.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // the menu holds the same links and rating; tapping beside it closes it
        activity.findViewById(R.id.iv_homeMenu).performClick();
        // The menu button makes menu_layout visible; the two menu buttons below start the same
        // intents as the home links.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_layout).getVisibility());
        activity.findViewById(R.id.btn_feedback).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btn_rateus).performClick();
        assertEquals("market://details?id=com.calleno.naturebackground", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping the layer beside the menu sets it to GONE, not merely invisible.
        activity.findViewById(R.id.view_layer).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.menu_layout).getVisibility());
        // The gallery entry starts a picker in the same way as the start button.
        activity.findViewById(R.id.galleryLayout).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Start: pick a photo, choose a subcategory from the server's list, see its grid.
    @Test
    public void pickedPhotoLeadsToChosenSubCategory() throws Exception {
        TestSupport.startServer();
        final MainActivity activity = launch();
        activity.findViewById(R.id.start_iv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick opens no dialog, so nothing is shown and nothing is loaded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The picked 40 by 60 red file is loaded into the shared Common.userBitmap at its own
        // width.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestSupport.photoFile(40, 60, Color.RED)));
        assertEquals(40, Common.userBitmap.getWidth());
        // The subcategory dialog comes after background work, so the test polls for it instead of
        // asserting at once.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is "Lake", the same order in which ParserTest reads the subcategory names.
        assertEquals("Lake", dialog.getListView().getAdapter().getItem(1));
        // Choosing an item replaces the container with the subcategory fragment, whose grid fills
        // to Lake's 3 images and whose heading shows the chosen name.
        shadowOf(dialog).clickOnItem(1);
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Get_Banner_SubCategory);
        TestSupport.waitFor(() -> ((GridView) activity.findViewById(R.id.photoGrid)).getCount() == 3);
        assertEquals("Lake", ((TextView) activity.findViewById(R.id.mChooseImages)).getText().toString());
    }

    @Test
    public void plainFragmentShowsHomeLayout() {
        // Built without the launcher intent, because this test is only about the layout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // commitNow runs the transaction at once, so the fragment's views can be found on the next
        // line.
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, new Get_Banner()).commitNow();
        assertNotNull(controller.get().findViewById(R.id.start_iv));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mTextView).getVisibility());
    }
}
