package com.calleno.naturebackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.calleno.naturebackground.commonUse.Common;

import java.io.IOException;

/**
 * Shows the background and lets the user replace it with a photo from the device.
 */
public class EditBackGroundActivity extends Activity {
    private static final int PICK_IMAGE = 1;
    ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);
        background = (ImageView) findViewById(R.id.background);
        background.setImageBitmap(Common.BgUrlBitmap);
        View pick = findViewById(R.id.pick);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                Common.BgUrlBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                background.setImageBitmap(Common.BgUrlBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
