package com.calleno.naturebackground.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calleno.naturebackground.parser.BackgroundListParser;
import com.calleno.naturebackground.pojo.ImagesCategory;

import java.util.ArrayList;

public class Util {

    public interface OnSubCategoryChosen {
        void onChosen(ImagesCategory category);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showNetworkDialog(Activity activity) {
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("No internet connection!")
                .setPositiveButton("OK", null).show();
    }

    /**
     * Fetches the server's subcategories off the main thread and lets the user choose one by name
     * in a list dialog. Nothing is shown when there are none.
     */
    public static void chooseSubCategory(final Activity activity, final OnSubCategoryChosen listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImagesCategory> categories = new BackgroundListParser().getBgNames(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (categories.isEmpty()) {
                            return;
                        }
                        String[] names = new String[categories.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = categories.get(i).getSubCategoryName();
                        }
                        new AlertDialog.Builder(activity).setTitle("Choose Background").setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onChosen(categories.get(which));
                            }
                        }).show();
                    }
                });
            }
        }).start();
    }
}
