/*
 * Builds the home screen from the get_banner_category layout. It starts an endless back-and-forth
 * horizontal slide of one image, registers this fragment as the single click listener for every
 * tappable view, applies a font from the assets to the header and the menu buttons, and adds a
 * banner ad to the adView container. onClick branches on the view id: the gallery entries call
 * MainActivity.callGallery, other entries launch email, share, store or browser intents, and the
 * menu icon and the overlay layer show or hide the menu. The ad view created in onCreateView is
 * resumed, paused and destroyed along with the fragment. Activity results are passed on to
 * MainActivity.
 */
package com.calleno.naturebackground.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calleno.naturebackground.MainActivity;
import com.calleno.naturebackground.R;
import com.calleno.naturebackground.customView.GifView;

public class Get_Banner_Category extends Fragment implements View.OnClickListener {

    ImageView start_iv;
    ImageView iv_homeMenu;
    RelativeLayout cameraLayout, galleryLayout;
    Toast toast;
    ImageView imageView;
    TranslateAnimation translateAnimation;
    TextView mheaderTextView;

    AdView adView;
    PackageInfo pInfo;
    int versioncode;
    View view_layer;

    Button btn_invitefriends, btn_feedback, btn_moreapp, btn_rateus;

    LinearLayout menuLayout;

    GifView gifView1;
    static final String SUB_CATEGOPRY_URL = "http://backgrounds.example/BackgroundChangerapplenew/API/xml_singlebackgroundsubcategoryimages.aspx?";

    LinearLayout feedback_ll, privacypolicy_ll, invitefriend_ll, moreapp_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View layoutView = inflater.inflate(R.layout.get_banner_category,
                container, false);
        imageView = (ImageView) layoutView.findViewById(R.id.imageView);

        // In absolute pixels the image moves in x from 30 to -300, a 330 px sweep, while y stays
        // at 0.
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 30, Animation.ABSOLUTE, -300,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // Each one-way sweep takes 8000 ms. With REVERSE and INFINITE the image glides out and
        // back forever, so one full cycle takes 16 s. The linear interpolator keeps the speed
        // constant at 330 px / 8 s, about 41 px per second.
        translateAnimation.setDuration(8000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(translateAnimation);

        start_iv = (ImageView) layoutView.findViewById(R.id.start_iv);
        feedback_ll = (LinearLayout) layoutView
                .findViewById(R.id.feedback_ll);
        privacypolicy_ll = (LinearLayout) layoutView
                .findViewById(R.id.privacypolicy_ll);
        invitefriend_ll = (LinearLayout) layoutView
                .findViewById(R.id.invitefriend_ll);
        moreapp_ll = (LinearLayout) layoutView.findViewById(R.id.moreapp_ll);

        // All of these views share this fragment as their listener, and onClick tells them apart
        // by id, so pairs such as feedback_ll and btn_feedback lead to the same action.
        start_iv.setOnClickListener(this);
        feedback_ll.setOnClickListener(this);
        privacypolicy_ll.setOnClickListener(this);
        invitefriend_ll.setOnClickListener(this);
        moreapp_ll.setOnClickListener(this);

        cameraLayout = (RelativeLayout) layoutView
                .findViewById(R.id.cameraLayout);
        galleryLayout = (RelativeLayout) layoutView
                .findViewById(R.id.galleryLayout);

        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);

        /* =================header======================= */

        toast = new Toast(getActivity());
        mheaderTextView = (TextView) layoutView.findViewById(R.id.mTextView);

        gifView1 = (GifView) layoutView.findViewById(R.id.gif1);

        try {

            // Reads this app's own package entry; if the lookup throws NameNotFoundException,
            // versioncode falls back to 1, so the field is always set.
            pInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            versioncode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e1) {
            versioncode = 1;
        }

        // A single Typeface loaded from assets/fonts/vijaya.ttf is shared by the header text and
        // all four menu buttons.
        Typeface typeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/vijaya.ttf");
        mheaderTextView.setTypeface(typeface);
        view_layer = layoutView.findViewById(R.id.view_layer);
        menuLayout = (LinearLayout) layoutView.findViewById(R.id.menu_layout);
        iv_homeMenu = (ImageView) layoutView.findViewById(R.id.iv_homeMenu);
        iv_homeMenu.setOnClickListener(this);
        btn_invitefriends = (Button) layoutView
                .findViewById(R.id.btn_invitefriends);
        btn_feedback = (Button) layoutView.findViewById(R.id.btn_feedback);
        btn_moreapp = (Button) layoutView.findViewById(R.id.btn_moreapps);
        btn_rateus = (Button) layoutView.findViewById(R.id.btn_rateus);

        // view_layer gets a listener so that tapping it can hide the menu again, as handled in
        // onClick.
        view_layer.setOnClickListener(this);
        btn_invitefriends.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btn_moreapp.setOnClickListener(this);
        btn_rateus.setOnClickListener(this);

        btn_feedback.setTypeface(typeface);
        btn_moreapp.setTypeface(typeface);
        btn_rateus.setTypeface(typeface);
        btn_invitefriends.setTypeface(typeface);

        // The ad view is created in code and added to the RelativeLayout with id adView; its unit
        // id comes from the bannerAds string resource.
        adView = new AdView(getActivity());

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(adParams);
        adView.setAdUnitId(getActivity().getResources().getString(
                R.string.bannerAds));
        // SMART_BANNER lets the ad size itself to the width of the screen.
        adView.setAdSize(AdSize.SMART_BANNER);
        RelativeLayout adLayout = (RelativeLayout) layoutView.findViewById(R.id.adView);
        adLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading runs in the background, and the container stays empty until an ad arrives.
        adView.loadAd(adRequest);

        return layoutView;
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// adView is assigned only in onCreateView, which the fragment lifecycle runs before
    	// onResume, so adView is set by the time it is used here.
    	adView.resume();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	adView.pause();
    }

    @Override
    public void onDestroyView() {
        // Releases the ad along with the view; if the view is created again, onCreateView makes
        // and loads a new AdView.
        adView.destroy();
        super.onDestroyView();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_iv:
            // start_iv falls through to galleryLayout, so both open the gallery. The cast works
            // only when the host activity is MainActivity.
            case R.id.galleryLayout:
                ((MainActivity) getActivity()).callGallery();
                break;


            case R.id.feedback_ll:
            case R.id.btn_feedback:
                // ACTION_SEND with type message/rfc822 limits the chooser to email apps, and
                // EXTRA_EMAIL expects an array of recipient addresses.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Select Email Client"));
                break;

            case R.id.invitefriend_ll:
            case R.id.btn_invitefriends:

                // The share text links to this app's store page. For example, the package name
                // com.calleno.naturebackground yields the link ending in
                // details?id=com.calleno.naturebackground.
                String shareBody = "I just love "
                        + getResources().getString(R.string.app_name)
                        + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(shareIntent, "Share App Via"));
                break;

            case R.id.moreapp_ll:
            case R.id.btn_moreapps:
                // If no app can handle ACTION_VIEW for this link, startActivity throws
                // ActivityNotFoundException and the catch branch runs.
                try {

                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));

                } catch (ActivityNotFoundException e) {
                    // The chooser tells the user that no app can open the link.
                    startActivity(Intent.createChooser(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")), "Open With"));
                }
                break;

            case R.id.btn_rateus:
                // The market: scheme opens the store app directly. If no app handles it, the catch
                // branch opens the same page over http in a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                break;

            // The menu opens from its icon; the layer behind it closes it.
            case R.id.iv_homeMenu:
                // The menu and the layer are always shown and hidden as a pair, here and in the
                // view_layer case.
                menuLayout.setVisibility(View.VISIBLE);
                view_layer.setVisibility(View.VISIBLE);
                break;

            case R.id.view_layer:
                menuLayout.setVisibility(View.GONE);
                view_layer.setVisibility(View.GONE);
                break;

            case R.id.privacypolicy_ll:
                // Opens the privacy policy page with whatever app handles web links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://privacy-policy.example")));
                break;

            // Any clicked view whose id has no case above is ignored.
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands each result on to MainActivity so that results reaching this fragment are handled
        // in the host activity; this also depends on the host being MainActivity.
        super.onActivityResult(requestCode, resultCode, data);

        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode,
                data);
    }
}
