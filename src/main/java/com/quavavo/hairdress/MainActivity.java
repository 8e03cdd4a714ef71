/*
 * Fills the window with a FrameLayout that holds the game's DrawView and, drawn over it, a
 * standard banner anchored at the bottom centre. The banner stays empty until DrawView first calls
 * showBannerAd, which makes the only ad request for the life of the activity.
 */
package com.quavavo.hairdress;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher: DrawView full screen with the banner at the bottom.
 */
public class MainActivity extends Activity implements MyAdListener {

    private AdView adView;
    private boolean bannerRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(new DrawView(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_BANNER");
        // Added after DrawView, so the FrameLayout draws the banner over the bottom edge of the
        // game instead of shrinking the game view.
        layout.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setContentView(layout);
    }

    /**
     * Called by DrawView on every menu and game frame: the banner is loaded on the first call and
     * stays shown, so later calls do nothing.
     */
    @Override
    public void showBannerAd() {
        if (bannerRequested) return;
        bannerRequested = true;
        adView.loadAd(new AdRequest.Builder().build());
    }
}
