package com.calleno.naturebackground;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calleno.naturebackground.commonUse.Common;
import com.calleno.naturebackground.customView.HorizontalListView;
import com.calleno.naturebackground.parser.BackgroundListParser;
import com.calleno.naturebackground.pojo.ImagesCategory;
import com.calleno.naturebackground.pojo.ImagesLink;
import com.calleno.naturebackground.utils.Util;

import java.util.ArrayList;

/**
 * Shows the cut-out on a background the user picks from the server's list: a subcategory first,
 * then one of its images from a strip of thumbnails. The picked image becomes Common.BgUrlBitmap.
 */
public class BackgroundChangerActivity extends SetBackgroundBannerActivity {
    HorizontalListView hlv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new LoadImageURL().execute(((ImagesLink) parent.getItemAtPosition(position)).getSubCatImage());
            }
        });
        Util.chooseSubCategory(this, new Util.OnSubCategoryChosen() {
            @Override
            public void onChosen(final ImagesCategory category) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<ImagesLink> links = new BackgroundListParser().getBgLinks(BackgroundChangerActivity.this,
                                Integer.parseInt(category.getSubcatId()));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hlv.setAdapter(new ThumbnailAdapter(links));
                            }
                        });
                    }
                }).start();
            }
        });
    }

    class ThumbnailAdapter extends ArrayAdapter<ImagesLink> {
        int size = getResources().getDimensionPixelSize(R.dimen.size100dp);

        ThumbnailAdapter(ArrayList<ImagesLink> links) {
            super(BackgroundChangerActivity.this, 0, links);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cover = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            cover.setLayoutParams(new Gallery.LayoutParams(size, size));
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(getItem(position).getSubThumbnail()).placeholder(R.drawable.bgsquare).into(cover);
            return cover;
        }
    }

    class LoadImageURL extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return Common.getBitmapFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap imageBitmap) {
            Common.BgUrlBitmap = imageBitmap;
            background.setImageBitmap(imageBitmap);
        }
    }
}
