package com.calleno.naturebackground;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calleno.naturebackground.commonUse.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the cut-out in the app's folder, as PNG or JPEG as the eraser chose, and shows the saved
 * file. Home answers 999, on which the eraser closes too.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        directory.mkdirs();
        File file = new File(directory, "Image" + System.currentTimeMillis() + (EraserActivity.isPng ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Common.foreground.compress(EraserActivity.isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(999);
                finish();
            }
        });
    }
}
