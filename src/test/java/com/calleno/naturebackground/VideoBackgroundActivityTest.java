/*
 * Drives VideoBackgroundActivity under Robolectric through picking clips from the strip, the rate
 * and invite dialogs for locked clips, the opacity bar, leaving, and timed screen recording that
 * ends in SaveVideoActivity. Each test gets a fresh activity from setUp. Tests move the main
 * looper's clock forward with idleFor, so the activity's posted delays run without real waiting.
 * Both recording tests go through the record helper, which plays the save, duration choice,
 * service start, capture request and grant in that order, with captureGranted standing in for the
 * system's consent.
 */
package com.calleno.naturebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.customView.CollageViewMaker;
import com.calleno.naturebackground.customView.HorizontalListView;
import com.calleno.naturebackground.services.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoBackgroundActivityTest {
    /**
     * Kept so a test can pause and resume the same activity, as the capture screen does when it
     * covers it.
     */
    private ActivityController<VideoBackgroundActivity> controller;
    private VideoBackgroundActivity activity;

    @Before
    public void setUp() {
        // Reset before every test because clipsLocksOpacityAndBack raises it to 500 and a static
        // can outlive one test; at 4, strip item 4 shows no lock and item 5 shows one.
        EffectsAdapter.defaultFree = 4;
        // Set before setup() builds the activity; the first test expects the collage to show this
        // bitmap, which is 60 pixels wide.
        Common.videoAnimationImage = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        controller = Robolectric.buildActivity(VideoBackgroundActivity.class).setup();
        activity = controller.get();
    }

    private String playing() {
        // The shadow reports the URI set on the VideoView; raw clips end in "/" plus the resource
        // id, which is what the tests match.
        return shadowOf((VideoView) activity.findViewById(R.id.screen_view_anim)).getVideoURIString();
    }

    private void tapClip(int position) {
        HorizontalListView strip = activity.findViewById(R.id.hlv);
        // No item view is passed, and the position also serves as the row id.
        strip.performItemClick(null, position, position);
    }

    private static void clickLatest(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the button's handler posted to the main looper, before the caller's
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipsLocksOpacityAndBack() {
        // The collage shows the setUp bitmap, the first clip plays by default, and tapping item 2
        // switches to video03.
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) ((CollageViewMaker) activity.findViewById(R.id.collageViewMaker)).getDrawable()).getBitmap().getWidth());
        assertTrue(playing().endsWith("/" + R.raw.video_animation_1));
        tapClip(2);
        assertTrue(playing().endsWith("/" + R.raw.video03));
        HorizontalListView strip = activity.findViewById(R.id.hlv);
        assertEquals(View.GONE, strip.getAdapter().getView(4, null, strip).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, strip.getAdapter().getView(5, null, strip).findViewById(R.id.lock).getVisibility());

        // The current network info is saved so it can be restored after the offline tap; clearing
        // it makes the tap on clip 10 show the no-connection dialog.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapClip(10);
        assertEquals("No internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // a locked clip: rate first, then invite; each unlocks all
        tapClip(10);
        // The first tap on a locked clip asks for a rating; its positive button opens the store
        // page and stores RateTAG.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("RateUs"));
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.calleno.naturebackground", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("RateTAG", false));
        // Defaultfree becomes 500 only after two seconds of looper time; that lifts the lock, so
        // clip 10 then plays video11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(500, EffectsAdapter.defaultFree);
        tapClip(10);
        assertTrue(playing().endsWith("/" + R.raw.video11));

        // Relocks the clip; because RateTAG is already stored, the next dialog asks for an invite
        // instead.
        EffectsAdapter.defaultFree = 4;
        tapClip(10);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Please Invite"));
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("InviteTAG", false));
        // With both tags stored, tapping a locked clip puts defaultFree back to 500.
        EffectsAdapter.defaultFree = 4;
        tapClip(10);
        assertEquals(500, EffectsAdapter.defaultFree);

        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(5);
        // Progress 5 on the bar gives the collage an alpha of 0.5.
        assertEquals(0.5f, activity.findViewById(R.id.collageViewMaker).getAlpha(), 0.001);

        // System back alone leaves the activity running; back(null) asks through an appcompat
        // dialog, and only its positive button finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.back(null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    // What the system's capture screen hands back: a token for a projection that only says yes.
    private static Intent captureGranted() {
        // The dynamic proxy answers every boolean method with true, every int method with 0, and
        // anything else, void included, with null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? 0 : null);
        Binder token = new Binder();
        // Attaching the proxy under the AIDL descriptor makes a local interface lookup on this
        // binder return the proxy in-process.
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Intent data = new Intent();
        android.os.Bundle extras = new android.os.Bundle();
        // MediaProjectionManager reads the projection's binder from this extra when it turns
        // result data into a projection.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return data.putExtras(extras);
    }

    // Save, a duration, the capture screen granting it; recording starts a second later.
    private void record(int duration) {
        activity.save(null);
        // The caller picks the duration by button: neutral for 5 seconds, negative for 10.
        clickLatest(duration);
        assertEquals(ScreenRecordService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The capture request, with code 1234, is started only after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, capture.requestCode);
        controller.pause().resume(); // the capture screen comes and goes

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, captureGranted());
        // The clip strip is hidden once the grant arrives.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hlv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the grant, the output file exists at ScreenRecorder.videoPath().
        assertTrue(new File(ScreenRecorder.videoPath()).exists());
    }

    @Test
    public void recordsForChosenDurationThenShowsVideo() {
        record(DialogInterface.BUTTON_NEUTRAL); // 5 Sec
        // Counting the second idled inside record, the countdown reads 00:04 four seconds after
        // the grant; three more seconds pass the 5-second length, and SaveVideoActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.countDown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), show.getComponent().getClassName());

        // Building SaveVideoActivity from that same intent checks that it plays the recorded file.
        VideoView video = Robolectric.buildActivity(SaveVideoActivity.class, show).setup().get().findViewById(R.id.videoView);
        assertEquals(ScreenRecorder.videoPath(), shadowOf(video).getVideoPath());
        // The service is built apart from the activity; startCommand(0, 1) passes flags 0 and
        // start id 1, and the test expects a foreground notification.
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    // Leaving mid-recording ends it; the next recording runs its own full time.
    @Test
    public void recordingAgainAfterLeavingIsNotCutShort() {
        record(DialogInterface.BUTTON_NEUTRAL); // 5 Sec
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().resume();
        record(DialogInterface.BUTTON_NEGATIVE); // 10 Sec
        // Drops the activities started so far, so the null check below sees only starts from here
        // on.
        shadowOf(activity).clearNextStartedActivities();
        // Trace with the first grant at T: leaving happens at T+3, the second grant at T+5, and
        // here it is T+8, past the first recording's 5 seconds. Nothing has started and the
        // countdown reads 00:04, as it does four seconds after a grant in the other test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.countDown)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nine more seconds reach 13 seconds after the second grant, past its 10-second length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(SaveVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
