// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what the
// app calls.
package com.google.android.gms.ads;

/** Told when a full-screen ad is shown, fails to show or is closed. Does nothing by default. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
