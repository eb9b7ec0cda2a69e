package com.calleno.naturebackground;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.calleno.naturebackground.commonUse.Common;

/**
 * Shows the cut-out on the background fetched for it; the cut-out alone when there is none.
 */
public class SetBackgroundBannerActivity extends Activity {
    ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);
        background = (ImageView) findViewById(R.id.background);
        background.setImageBitmap(Common.BgUrlBitmap);
        ((ImageView) findViewById(R.id.foreground)).setImageBitmap(Common.foreground);
    }
}
