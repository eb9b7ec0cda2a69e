/*
 * Lets the user pick a looping, muted nature clip to play behind a collage image in a square
 * preview, and record that screen as a short video. A tap on the thumbnail list either swaps the
 * clip or, past EffectsAdapter.defaultFree, goes through a rate, invite or interstitial-ad step
 * that lifts the limit. Saving runs in order: showTimmerDialog sets time, permissionDialog builds
 * a ScreenRecorder and asks for screen capture, and onActivityResult hands over the
 * MediaProjection and starts recording together with countDown. The countdown's onFinish then
 * releases the encoders and opens SaveVideoActivity. The isFinish flag, shared with onPause,
 * decides whether leaving the screen or the countdown ends a recording.
 */
package com.calleno.naturebackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.commonUse.Controller;
import com.calleno.naturebackground.customView.CollageViewMaker;
import com.calleno.naturebackground.customView.HorizontalListView;
import com.calleno.naturebackground.services.ScreenRecordService;

import java.io.File;

public class VideoBackgroundActivity extends Activity {


    AlertDialog alertDialog;
    View decorView;
    /**
     * Default preferences holding the RateTAG and InviteTAG flags, which persist across launches.
     */
    public SharedPreferences sharedPreferences;
    /**
     * In-memory copies of the two stored flags; the list click handler reads them and sets each to
     * true together with its stored value.
     */
    boolean rateTAG;
    boolean inviteTAG;

    /**
     * Ties the screen capture permission result back to onActivityResult; results with other
     * request codes are ignored there.
     */
    private static final int REQUEST_CODE_CAPTURE_PERM = 1234;

    private MediaProjectionManager mMediaProjectionManager;

    /**
     * Created anew in permissionDialog for each recording and null until the first one, a case
     * that onPause absorbs in its catch.
     */
    ScreenRecorder screenRecorder;
    CollageViewMaker collageViewMaker;
    /**
     * Countdown length in milliseconds, set by a duration button before permissionDialog runs.
     */
    long time;
    TextView timmer;
    private ImageView userImage;
    RelativeLayout header;
    EffectsAdapter effectsAdapter;
    /**
     * Refilled with a value in [0, 1) by save each time a recording is asked for.
     */
    static public float randomVideo;
    /**
     * Folder under external storage named after the app; Path holds the same location as a string,
     * and both are set in onCreate.
     */
    public static File myDirectory;
    public static String Path;
    RelativeLayout main_frame;
    VideoView videoView;
    private FramesSequenceAnimation framesSequenceAnimation = null;
    /**
     * Seconds counter behind the on-screen timer; it outlives a single countdown, so onFinish and
     * permissionDialog reset it.
     */
    private int i = 0;
    /**
     * Last countdown started by countDown, kept so that permissionDialog can cancel it.
     */
    private CountDownTimer countDownTimer;
    // Thumbnails shown in the list; each entry matches the clip at the same index in video
    public int mStitch[] = new int[]{
            R.drawable.video1,
            R.drawable.video2,
            R.drawable.video3,
            R.drawable.video4,
            R.drawable.video5,
            R.drawable.video6,
            R.drawable.video7,
            R.drawable.video8,
            R.drawable.video9,
            R.drawable.video10,
            R.drawable.video11,
            R.drawable.video12,
            R.drawable.video13,
            R.drawable.video15,
            R.drawable.video16,
            R.drawable.video18,
            R.drawable.video19,
            R.drawable.video20,
            R.drawable.video22,
            R.drawable.video23,
            R.drawable.video24,
            R.drawable.video25,
            R.drawable.video26,
            R.drawable.video27,
            R.drawable.video29,
            R.drawable.video30,
            R.drawable.video32,
            R.drawable.video33,
            R.drawable.video34
    };
    int effectPositon = 0;
    private boolean isCheck = false;
    /**
     * Starts at 20; moving the seek bar replaces it with progress + 5, so progress 10 gives 15.
     */
    private int fps = 20;
    /**
     * True once the current recording is ended or about to be handled elsewhere: the duration
     * buttons set it, onPause flips it, and onFinish releases and opens the save screen only while
     * it is false.
     */
    private boolean isFinish = false;
    int m = 1;
    RelativeLayout mainLayout;
    HorizontalListView hlv;
    SeekBar seekBar;
    private boolean isElseCalled = false;
    ImageView saveImageView;
    InterstitialAd interstitialAd;
    AdRequest adRequestInterstitial;

    /**
     * Raw clips for unlocked thumbnails; the tapped position indexes this array directly, so it
     * must be at least as long as mStitch.
     */
    int[] video = {
            R.raw.video01,
            R.raw.video02,
            R.raw.video03,
            R.raw.video04,
            R.raw.video05,
            R.raw.video06,
            R.raw.video07,
            R.raw.video08,
            R.raw.video09,
            R.raw.video10,
            R.raw.video11,
            R.raw.video12,
            R.raw.video13,
            R.raw.video15,
            R.raw.video16,
            R.raw.video18,
            R.raw.video19,
            R.raw.video20,
            R.raw.video22,
            R.raw.video23,
            R.raw.video24,
            R.raw.video25,
            R.raw.video26,
            R.raw.video27,
            R.raw.video29,
            R.raw.video30,
            R.raw.video32,
            R.raw.video33,
            R.raw.video34
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title is removed before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen stays awake while a clip plays or is recorded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_background);
        collageViewMaker = findViewById(R.id.collageViewMaker);
        // The interstitial loads up front so it can show right away on a locked tap once rate and
        // invite are done; if loading hasn't finished by then, it is skipped.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags default to false on first launch, so the rate dialog comes first.
        rateTAG = sharedPreferences.getBoolean("RateTAG", false);
        inviteTAG = sharedPreferences.getBoolean("InviteTAG", false);
        header = findViewById(R.id.headerLayout);
        hlv = findViewById(R.id.hlv);
        seekBar = findViewById(R.id.seekBar);
        // The adapter draws thumbnails from mStitch; its static defaultFree decides which
        // positions are locked.
        effectsAdapter = new EffectsAdapter(this, mStitch);
        hlv.setAdapter(effectsAdapter);
        timmer = findViewById(R.id.countDown);
        mainLayout = findViewById(R.id.mainLayout);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        main_frame = findViewById(R.id.screen_view_anim_layout);

        ratioLayout = findViewById(R.id.ratioLayout);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // Square preview area as wide as the screen
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        ratioLayout.setLayoutParams(layoutParams);
        saveImageView = findViewById(R.id.save);
        userImage = findViewById(R.id.userImage);
        // Common.videoAnimationImage must be set before this activity starts, since copy is called
        // on it; the collage gets a mutable ARGB_8888 copy, so edits don't reach the shared
        // bitmap.
        collageViewMaker.loadImages(this, Common.videoAnimationImage.copy(Bitmap.Config.ARGB_8888, true), false);
        videoView = findViewById(R.id.screen_view_anim);


        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Clip shown before any thumbnail is tapped; raw resources are addressed by package name
        // and resource id.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.video_animation_1;
        Uri uri = Uri.parse(uriPath);
        videoView.setVideoURI(uri);

        // The listener runs on every prepare, so each clip set later through setVideoURI also
        // loops silently and starts by itself.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0, 0);
                videoView.start();
            }
        });
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions up to and including defaultFree play at once: with defaultFree 5,
                // position 5 plays and position 6 goes to the unlock steps. Setting it to 500
                // later unlocks all 29 clips.
                if (EffectsAdapter.defaultFree < position) {
                    // Every unlock step needs a network; offline, a locked tap only shows an
                    // alert.
                    if (isNetworkAvailable(VideoBackgroundActivity.this)) {
                        // Rate comes first, then invite, then the ad. A flag is set only when OK
                        // is pressed, so after Cancel the same dialog returns on the next locked
                        // tap.
                        if (!rateTAG) {
                            new AlertDialog.Builder(VideoBackgroundActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage("RateUs 5 Star and Review to get all images free.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Tracker mTracker1 = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
                                            mTracker1.enableAdvertisingIdCollection(true);
                                            mTracker1.setScreenName("Ok RateUs");
                                            mTracker1.send(new HitBuilders.ScreenViewBuilder().build());
                                            final String appPackageName = getPackageName();
                                            try {
                                                // The store app is tried first; if no activity
                                                // handles that, the web page of the same listing
                                                // opens instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            // commit writes the flag synchronously, before the
                                            // delayed unlock is scheduled.
                                            sharedPreferences.edit().putBoolean("RateTAG", true).commit();
                                            rateTAG = true;
                                            // The unlock waits two seconds and doesn't play the
                                            // tapped clip, so the user taps it again after the
                                            // list redraws.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EffectsAdapter.defaultFree = 500;
                                                    effectsAdapter.notifyDataSetChanged();
                                                }
                                            }, 2000);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Tracker mTracker = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
                                    mTracker.enableAdvertisingIdCollection(true);
                                    mTracker.setScreenName("Cancel RateUs");
                                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                }
                            })
                                    .show();
                        } else if (!inviteTAG) {
                            new AlertDialog.Builder(VideoBackgroundActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage("Please Invite your friends to unlock all images free.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Tracker mTracker1 = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
                                            mTracker1.enableAdvertisingIdCollection(true);
                                            mTracker1.setScreenName("Ok Invite");
                                            mTracker1.send(new HitBuilders.ScreenViewBuilder().build());
                                            // The shared text carries the app name and its store
                                            // listing.
                                            String shareBody = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id=" + getPackageName();
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.setType("text/plain");
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                            startActivity(Intent.createChooser(shareIntent, "Share App Via"));
                                            // As with rating, the flag is stored as soon as the
                                            // chooser opens, whether or not anything is sent.
                                            sharedPreferences.edit().putBoolean("InviteTAG", true).commit();
                                            inviteTAG = true;
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EffectsAdapter.defaultFree = 500;
                                                    effectsAdapter.notifyDataSetChanged();
                                                }
                                            }, 2000);
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Tracker mTracker = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
                                    mTracker.enableAdvertisingIdCollection(true);
                                    mTracker.setScreenName("Cancel Invite");
                                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                                }
                            })
                                    .show();
                        } else {
                            // Both steps are done: the ad shows only if it has loaded, and the
                            // list unlocks either way.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                            EffectsAdapter.defaultFree = 500;
                            effectsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        new AlertDialog.Builder(VideoBackgroundActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage("No internet connection!")
                                .setNegativeButton(getResources().getString(R.string.no), null).show();
                    }

                } else {
                    // Free position: the clip with the same index replaces the current one, and
                    // the prepared listener restarts playback.
                    String uriPath = "android.resource://" + getPackageName() + "/" + video[position];
                    Uri uri = Uri.parse(uriPath);
                    videoView.setVideoURI(uri);
                }

            }
        });
        // Swallow down, move and up events so they don't reach the views underneath
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
        // Set before the listener is attached, so this starting value doesn't pass through
        // onProgressChanged and fps keeps its field value.
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fps = progress + 5;
                // Progress is scaled down by ten for the collage alpha: 10 gives 1.0 (opaque), 5
                // gives 0.5, and 0 makes the collage fully transparent.
                float setFloat = (float) progress / 10.0f;
                Log.e("progrsss value", "in int" + progress);
                Log.e("progrsss value", "in float" + setFloat);
                collageViewMaker.setAlpha(setFloat);
            }


        });
        // Output folder named after the app under external storage, created here only if missing.
        myDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        Path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
            Log.e("File", "Crfeated");
        } else {
            Log.e("File", "Already Existed");
        }
        // Reports one screen view each time the activity is created.
        Tracker mTracker = ((Controller) getApplication()).getTracker(Controller.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Video Background Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onStart() {
        Log.e("MainActivity", "onStart is called");
        // Puts the editing controls back and hides the timer each time the screen becomes visible,
        // such as on return from the save screen.
        hlv.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        timmer.setVisibility(View.INVISIBLE);
        super.onStart();

    }


    @Override
    protected void onPause() {
        Log.e("MainActivity", "onPause isCalled");
        Log.e("MainActivity", "checking onPause" + isFinish);
        // A pause while isFinish is true, as right after a duration button, is the one caused by
        // the permission screen opening, so it only clears the flag. A pause while the flag is
        // false ends the recording here and sets the flag, so onFinish neither releases again nor
        // opens the save screen.
        if (isFinish) {
            isFinish = false;
        } else {
            try {
                isFinish = true;
                // screenRecorder is null until permissionDialog first runs, so a pause before any
                // recording throws here and the catch absorbs it.
                screenRecorder.releaseEncoders();
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Controls are hidden and the timer shown at once, so they are off the screen before
        // recording begins a second later.
        header.setVisibility(View.INVISIBLE);
        hlv.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        timmer.setVisibility(View.VISIBLE);
        timmer.setText("00:00");
        Log.e("MainActivity", "onActivityResult is called");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Any result other than RESULT_OK puts the header, list and seek bar back.
                if (REQUEST_CODE_CAPTURE_PERM == requestCode) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The granted projection reaches the recorder before startRecording,
                            // and the countdown that ends the recording starts with it.
                            screenRecorder.mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                            countDown();
                        }
                        screenRecorder.startRecording();
                    } else {
                        header.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        hlv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 1000);

    }


    @Override
    protected void onResume() {

        Log.e("MainActivity", "onResume is called");
        super.onResume();
        hideStatusBar();
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; onResume calls this, so the bars
     * are hidden again after every return to this screen.
     */
    public void hideStatusBar() {
        decorView = getWindow().getDecorView();
        uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    int uiOptions;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Volume keys are ignored on this screen
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    RelativeLayout ratioLayout;

    /**
     * Handler of the save button: stores a fresh random value in randomVideo, then asks for the
     * duration.
     */
    public void save(View view) {
        randomVideo = (float) Math.random();
        showTimmerDialog();
    }


    public void permissionDialog() {
        // A countdown left running by a recording that a pause ended is stopped, so its onFinish
        // can't end this recording, and the count starts again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        i = 0;
        // From Android Q a media projection has to run inside a foreground service, so
        // ScreenRecordService is started first and the capture request waits one second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForegroundService(new Intent(this, ScreenRecordService.class));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    screenRecorder = new ScreenRecorder(VideoBackgroundActivity.this);
                    Intent createScreenCaptureIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        createScreenCaptureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                    }
                    // The answer comes back in onActivityResult under REQUEST_CODE_CAPTURE_PERM.
                    startActivityForResult(createScreenCaptureIntent, REQUEST_CODE_CAPTURE_PERM);
                }
            }, 1000);
        } else {
            screenRecorder = new ScreenRecorder(VideoBackgroundActivity.this);
            Intent createScreenCaptureIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createScreenCaptureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            }
            startActivityForResult(createScreenCaptureIntent, REQUEST_CODE_CAPTURE_PERM);
        }

    }

    /**
     * Each button sets time one second above its label, e.g. 15 Sec gives 16000 ms, then starts
     * the permission request. isFinish is set afterwards, so onPause treats the pause from the
     * permission screen as expected.
     */
    public  void showTimmerDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Select Duration Of The Video")
                .setCancelable(true)
                .setPositiveButton("15 Sec",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                time = 16000;
                                permissionDialog();
                                dialog.cancel();
                                isFinish = true;
                            }
                        }).setNeutralButton("5 Sec", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                time = 6000;
                permissionDialog();
                dialogInterface.cancel();
                isFinish=true;
            }
        }).setNegativeButton("10 Sec", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                time = 11000;
                permissionDialog();
                dialog.cancel();
                isFinish = true;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Ticks once a second for time milliseconds; its onFinish is what ends a recording that runs
     * its full length.
     */
    public void countDown() {


        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("MainActivity", "countdown" + isFinish);
                // i counts the seconds shown. For i from 0 to 8 it is incremented and zero-padded,
                // so 1 shows as "00:01", while 10 and above show as "00:10". i is a shared field,
                // reset in onFinish and when a new recording is asked for.
                if (i <= 8) {
                    i++;
                    timmer.setText("00:0" + i);
                } else {
                    i++;
                    timmer.setText("00:" + i);
                }

            }

            // i is reset so the next recording's timer starts from 00:01. If isFinish is true,
            // onPause has already released the recording, so nothing more happens.
            public void onFinish() {
                i = 0;
                if (!isFinish) {
                    screenRecorder.releaseEncoders();

                    // The result screen opens only after the encoders are released.
                    Intent intent = new Intent(VideoBackgroundActivity.this, SaveVideoActivity.class);
                    startActivity(intent);
                }

            }
        }.start();
    }

    /**
     * Left empty, so the system back key does nothing here; leaving goes through back(View) and
     * its confirmation.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Releases the encoders on demand; countDownTimer keeps running, so its onFinish still runs
     * later unless isFinish is set by then.
     */
    public void stopRecording(View view) {
        screenRecorder.releaseEncoders();
    }

    /**
     * Asks before leaving; only the positive button finishes the activity.
     */
    public void back(View view) {
        new androidx.appcompat.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to go to home page?")
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.No), null).show();
    }

    /**
     * False when there is no active network; a network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
