/*
 * Robolectric tests that run the two parsers against the server's data from a bare
 * FragmentActivity. BackgroundListParser gives the subcategory names and one subcategory's image
 * links; GetImagesFromSub_parser gives a subcategory's photos 15 to a page. Both give empty lists
 * for ids the server has no data for, and with no active network BackgroundListParser also shows a
 * "No internet connection!" dialog. setUp starts the server and builds a new activity before each
 * test.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.calleno.naturebackground.parser.BackgroundListParser;
import com.calleno.naturebackground.parser.GetImagesFromSub_parser;
import com.calleno.naturebackground.pojo.ImagesCategory;
import com.calleno.naturebackground.pojo.ImagesLink;
import com.calleno.naturebackground.pojo.Sticker_Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void bgNamesListTheCategorysSubCategories() {
        // The names come back in the server's order, and index 1 is Lake with id "2", as the home
        // screen's dialog also shows.
        ArrayList<ImagesCategory> names = new BackgroundListParser().getBgNames(activity);
        assertEquals(3, names.size());
        assertEquals("2", names.get(1).getSubcatId());
        assertEquals("Lake", names.get(1).getSubCategoryName());
    }

    @Test
    public void bgLinksListOneSubCategorysImages() {
        // The subcategory is chosen by int id; id 99 has no images and gives an empty list, not
        // null.
        ArrayList<ImagesLink> links = new BackgroundListParser().getBgLinks(activity, 2);
        assertEquals(3, links.size());
        assertEquals("http://www.bgserver.example/images/1/2_Lake/lake2.png", links.get(1).getSubCatImage());
        assertTrue(new BackgroundListParser().getBgLinks(activity, 99).isEmpty());
    }

    @Test
    public void photosComePageByPage() {
        GetImagesFromSub_parser parser = new GetImagesFromSub_parser();
        // Page 1 holds 15 photos with their coordinates strings, and page 2 holds the last 2, the
        // 17th being the forest17 thumbnail.
        ArrayList<Sticker_Photo> first = parser.getPhotos(activity, "1", 1);
        assertEquals(15, first.size());
        assertEquals("http://bgserver.example/images/1/1_Forest/forest01.png", first.get(0).getImageName());
        assertEquals("30:40:270:360", first.get(0).Cordinates);
        ArrayList<Sticker_Photo> second = parser.getPhotos(activity, "1", 2);
        assertEquals(2, second.size());
        assertTrue(second.get(1).getImageThumbnail().endsWith("forest17.png"));
        // A page past the end, page 0 and an unknown subcategory all give empty lists.
        assertTrue(parser.getPhotos(activity, "1", 3).isEmpty());
        assertTrue(parser.getPhotos(activity, "1", 0).isEmpty());
        assertTrue(parser.getPhotos(activity, "99", 1).isEmpty());
    }

    @Test
    public void offlineShowsDialogAndGivesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both parsers treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(new BackgroundListParser().getBgNames(activity).isEmpty());
        assertEquals("No internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new GetImagesFromSub_parser().getPhotos(activity, "1", 1).isEmpty());
    }
}
