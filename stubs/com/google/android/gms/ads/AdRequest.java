// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what the
// app calls.
package com.google.android.gms.ads;

/** An ad request; it carries no targeting here. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
