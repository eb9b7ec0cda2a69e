/*
 * Robolectric tests for FrameActivity, which places Common.userBitmap into the slots of a frame
 * image. They cover the built-in blank frame ("WithOutURL"), a frame from a URL with
 * comma-separated slots of x0:y0:x1:y1, the fallback when the URL fails, and the slot parser on
 * its own. Slots are laid out against a 600 by 480 base: each is scaled by the shown width over
 * 600 and the height over 480. openFrame sets a 100 by 100 user bitmap, starts the activity with
 * the frame extras and waits until PhotoLayout holds the expected number of slots.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.parser.FrameCoordinates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    private FrameActivity openFrame(String frameType, String link, String coordinates, int slots) throws Exception {
        Common.userBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().putExtra("frameType", frameType).putExtra("bitmap_link", link)
                .putExtra("coordinates", coordinates);
        final FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> frame.PhotoLayout.getChildCount() == slots);
        return frame;
    }

    // A slot's place in the shown frame, as left, top, width, height.
    private static int[] place(FrameActivity frame, int slot) {
        // Slots are positioned by their RelativeLayout margins and size, not by layout
        // coordinates.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.PhotoLayout.getChildAt(slot).getLayoutParams();
        return new int[]{params.leftMargin, params.topMargin, params.width, params.height};
    }

    @Test
    public void builtInBlankFrameFillsViewWithPhotoInSlot() throws Exception {
        FrameActivity frame = openFrame("WithOutURL", null, null, 1);
        int width = frame.PhotoLayout.getLayoutParams().width;
        // The frame layout takes the content view's width, within 1 pixel.
        assertEquals(frame.findViewById(android.R.id.content).getWidth(), width, 1);
        float scaleX = width / 600f;
        float scaleY = frame.PhotoLayout.getLayoutParams().height / 480f;
        // Both scales match within 0.01, so the frame keeps its 600 by 480 shape.
        assertEquals(scaleX, scaleY, 0.01);
        assertEquals(frame.frameImage.getHeight(), 480 * scaleY, 1);
        int[] slot = place(frame, 0);
        // The blank frame's one slot is 3:2:598:478; the width scales the difference, so with a
        // scale of 1.8 it is (int)(1076.4 - 5.4) = 1071.
        assertEquals((int) (3 * scaleX), slot[0]);
        assertEquals((int) (2 * scaleY), slot[1]);
        assertEquals((int) (598 * scaleX - 3 * scaleX), slot[2]);
        assertEquals((int) (478 * scaleY - 2 * scaleY), slot[3]);
        // The slot shows the 100-pixel user bitmap.
        assertEquals(100, ((BitmapDrawable) ((ImageView) frame.PhotoLayout.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void frameFromUrlPutsPhotoInFirstSlotOnly() throws Exception {
        TestSupport.startServer();
        // Two slots are given, but only the first gets the user photo and the second stays empty.
        FrameActivity frame = openFrame("WithURL", "http://www.bgserver.example/images/1/2_Lake/lake1.png",
                "20:20:290:460,310:20:580:460", 2);
        float scaleX = frame.PhotoLayout.getLayoutParams().width / 600f;
        float scaleY = frame.PhotoLayout.getLayoutParams().height / 480f;
        int[] second = place(frame, 1);
        // The second slot starts at 310 base pixels, and its height is (460 - 20) scaled.
        assertEquals((int) (310 * scaleX), second[0]);
        assertEquals((int) (460 * scaleY - 20 * scaleY), second[3]);
        assertEquals(100, ((BitmapDrawable) ((ImageView) frame.PhotoLayout.getChildAt(0)).getDrawable()).getBitmap().getHeight());
        assertNull(((ImageView) frame.PhotoLayout.getChildAt(1)).getDrawable());
    }

    @Test
    public void frameThatFailsToLoadFallsBackToBlankFrame() throws Exception {
        TestSupport.startServer();
        // A link the server cannot serve still gives one slot, with the layout at the blank
        // frame's 600:480 shape.
        FrameActivity frame = openFrame("WithURL", "http://www.bgserver.example/images/none.png", "3:2:598:478", 1);
        assertEquals(frame.PhotoLayout.getLayoutParams().width * 480 / 600f, frame.PhotoLayout.getLayoutParams().height, 1);
    }

    @Test
    public void coordinatesAreParsedAndScaled() throws Exception {
        FrameActivity frame = openFrame("WithOutURL", null, null, 1);
        // Each x is multiplied by 2 and each y by 3: 3*2 = 6, 2*3 = 6, 598*2 = 1196, 478*3 = 1434,
        // and the second slot's y1 is 40*3 = 120; its fifth field, 99, is ignored.
        ArrayList<FrameCoordinates> slots = frame.findDimensionListFrontImage(2, 3, "3:2:598:478,10:20:30:40:99");
        assertEquals(2, slots.size());
        assertEquals(6, slots.get(0).X0, 0);
        assertEquals(6, slots.get(0).Y0, 0);
        assertEquals(1196, slots.get(0).X1, 0);
        assertEquals(1434, slots.get(0).Y1, 0);
        assertEquals(120, slots.get(1).Y1, 0);
        // Fewer than four fields throw IndexOutOfBoundsException, and a field that is not a number
        // throws NumberFormatException; neither is caught by the parser.
        try {
            frame.findDimensionListFrontImage(1, 1, "1:2:3");
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            frame.findDimensionListFrontImage(1, 1, "1:2:3:x");
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}
