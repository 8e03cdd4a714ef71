// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what the
// app calls.
package com.google.android.gms.ads;

/** The size of a banner, in dp. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
