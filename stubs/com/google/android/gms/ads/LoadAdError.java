// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what the
// app calls.
package com.google.android.gms.ads;

/** An error while loading an ad. */
public class LoadAdError extends AdError {
}
