package com.calleno.naturebackground;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The clip thumbnails; items past defaultFree carry a lock mark until they are unlocked.
 */
public class EffectsAdapter extends BaseAdapter {
    // The last free position.
    public static int defaultFree = 4;
    Context context;
    int[] thumbnails;

    public EffectsAdapter(Context context, int[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.effects_adapter, null);
        }
        ((ImageView) view.findViewById(R.id.thumbnail)).setImageResource(thumbnails[position]);
        view.findViewById(R.id.lock).setVisibility(position > defaultFree ? View.VISIBLE : View.GONE);
        return view;
    }
}
