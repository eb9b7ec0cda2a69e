package com.calleno.naturebackground;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.fragment.Get_Banner_Category;
import com.calleno.naturebackground.fragment.Get_Banner_SubCategory;
import com.calleno.naturebackground.pojo.ImagesCategory;
import com.calleno.naturebackground.utils.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends FragmentActivity {

    private static final int PICK_IMAGE = 1;
    public static InterstitialAd interstitialAd;
    // The category whose subcategories are listed: BackgroundListParser.getBgNames asks for catid 1.
    public String select_CATEGORY_ID = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Get_Banner_Category()).commit();
        }
    }

    public void callGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Common.userBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Util.chooseSubCategory(this, new Util.OnSubCategoryChosen() {
            @Override
            public void onChosen(ImagesCategory category) {
                Bundle args = new Bundle();
                args.putString("ID", category.getSubcatId());
                args.putString("NAME", category.getSubCategoryName());
                Get_Banner_SubCategory fragment = new Get_Banner_SubCategory();
                fragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                        .addToBackStack(null).commit();
            }
        });
    }
}
