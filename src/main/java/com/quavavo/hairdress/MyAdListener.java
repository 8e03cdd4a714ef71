/*
 * Callback that MainActivity implements to load its banner on request.
 */
package com.quavavo.hairdress;

/**
 * Implemented by the Activity that hosts DrawView, which asks it for the banner on every menu and
 * game frame.
 */
interface MyAdListener {

    void showBannerAd();
}
