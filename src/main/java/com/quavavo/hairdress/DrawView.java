package com.quavavo.hairdress;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Must be created with an Activity that also implements MyAdListener, since the constructor casts
 * it; all state is kept in plain fields shared by onDraw, onTouchEvent and the posted callbacks.
 */
class DrawView extends View {

    Paint p;
    float x, y;

    /**
     * One SoundPool plays every sound in the view; sound_click is the button and navigation click,
     * and soundStop keeps the stream ID that a finger release passes to stop().
     */
    SoundPool sp;
    public int sound_click;
    public int soundStop;
    /**
     * Milliseconds between a drawn frame and its callback, and also the step that callback adds to
     * each counter, so changing it changes both the frame pace and what every counter threshold
     * below means.
     */
    private int speedHandler = 2;
    /**
     * Lockout counter for the menu toggles (>= 50) and the arrows (>= 5); set to 0 on each
     * accepted toggle, start press or arrow press, and on return from a menu-slot ad.
     */
    private int touchDebounce = 0;
    /**
     * Animation phase counter for the running clipper; the three screen groups in onDraw wrap it
     * at their own cycle lengths, and it restarts at 0 on a clipper touch, a release and each
     * clipper reload.
     */
    private int elapsedTime = 0;
    /**
     * Counts callbacks since the clipper screen was last entered from the menu; the clipper and
     * exit touches wait for >= 4, two callbacks with speedHandler 2.
     */
    private int allPlayedTime = 0;
    /**
     * Its 31 slots match the 31 screens; the zeros are replaced by load results in the
     * constructor.
     */
    int[] clipperSounds = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * adsA is how many start, arrow or exit presses must pass before an ad is tried, and adsCount
     * counts them since the last ad. adsA starts at 2 and is redrawn in 2 to 8 after each ad; with
     * adsA 3, the third press since the last ad tries to show one. If no slot is loaded at that
     * point, adsCount keeps growing, so each later press tries again.
     */
    private int ads, adsA = 2, adsCount = 0, actionFrom = 0;
    String adInterstitial1, adInterstitial2;

    float touchX, touchY, touchX1, touchY1;
    float canvX, canvY, buttonR;

    final String appPackageName = "com.quavavo.hairdress";

    /**
     * Menu bitmaps, clipper-screen bitmaps and the animation frames of every screen; screens have
     * two to four frames, and bitmap_pila holds the frame chosen for the current draw, rescaled to
     * the canvas.
     */
    Bitmap bitmap_left, bitmap_right,
            bitmap_fon, bitmap_fon_ad_scr, bitmap_fon1, bitmap_fon2, bitmap_fon3,
            bitmap_sound_on, bitmap_sound_off, bitmap_vibrate_on, bitmap_vibrate_off,
            bitmap_start, bitmap_fb, bitmap_like, bitmap_pila, bitmap_policy,
            bitmap_clipper1_1, bitmap_clipper1_2, bitmap_clipper1_3,
            bitmap_clipper2_1, bitmap_clipper2_2, bitmap_clipper2_3,
            bitmap_clipper3_1, bitmap_clipper3_2,
            bitmap_clipper4_1, bitmap_clipper4_2,
            bitmap_clipper5_1, bitmap_clipper5_2, bitmap_clipper5_3,
            bitmap_clipper6_1, bitmap_clipper6_2, bitmap_clipper6_3,
            bitmap_clipper7_1, bitmap_clipper7_2, bitmap_clipper7_3,
            bitmap_clipper8_1, bitmap_clipper8_2,
            bitmap_clipper9_1, bitmap_clipper9_2,
            bitmap_clipper10_1, bitmap_clipper10_2, bitmap_clipper10_3,
            bitmap_clipper11_1, bitmap_clipper11_2, bitmap_clipper11_3, bitmap_clipper11_4,
            bitmap_clipper12_1, bitmap_clipper12_2, bitmap_clipper12_3,
            bitmap_clipper13_1, bitmap_clipper13_2, bitmap_clipper13_3,
            bitmap_clipper14_1, bitmap_clipper14_2, bitmap_clipper14_3, bitmap_clipper14_4,
            bitmap_clipper15_1, bitmap_clipper15_2, bitmap_clipper15_3,
            bitmap_clipper16_1, bitmap_clipper16_2,
            bitmap_clipper17_1, bitmap_clipper17_2,
            bitmap_clipper18_1, bitmap_clipper18_2, bitmap_clipper18_3,
            bitmap_clipper19_1, bitmap_clipper19_2, bitmap_clipper19_3,
            bitmap_clipper20_1, bitmap_clipper20_2, bitmap_clipper20_3,
            bitmap_clipper21_1, bitmap_clipper21_2, bitmap_clipper21_3,
            bitmap_clipper22_1, bitmap_clipper22_2, bitmap_clipper22_3,
            bitmap_clipper23_1, bitmap_clipper23_2, bitmap_clipper23_3,
            bitmap_clipper24_1, bitmap_clipper24_2, bitmap_clipper24_3,
            bitmap_clipper25_1, bitmap_clipper25_2, bitmap_clipper25_3,
            bitmap_clipper26_1, bitmap_clipper26_2, bitmap_clipper26_3,
            bitmap_clipper27_1, bitmap_clipper27_2,
            bitmap_clipper28_1, bitmap_clipper28_2,
            bitmap_clipper29_1, bitmap_clipper29_2, bitmap_clipper29_3,
            bitmap_clipper30_1, bitmap_clipper30_2,
            bitmap_clipper31_1, bitmap_clipper31_2,
            bitmap_exit;

    /**
     * Each flag is true while its group of bitmaps is decoded and scaled. startLoaded is cleared
     * by actionStartRecycle, and clipperLoaded by each screen change, entry, release and ad
     * return. Nothing in this class clears gameLoaded or adScreenLoaded, so those groups are built
     * once per view, at the first canvas size seen in their mode.
     */
    boolean startLoaded = false, gameLoaded = false, clipperLoaded = false, adScreenLoaded = false;
    /**
     * action selects the mode (0 menu, 1 clipper screen, 3 ad placeholder) and screen the current
     * clipper, 1 to 31 with wrap-around. lastscreen is the screen before the last arrow press,
     * whose frames get recycled, and fon_scr picks one of three backgrounds. clipperIndex only
     * serves as a loop variable.
     */
    int clipperIndex = 1, action = 0, screen = 1, lastscreen = 1, fon_scr;
    /**
     * isNewScreen is true from the decoding of a screen's frames until the previous screen's
     * frames are recycled; isLikeVisible turns on once the open count reaches 4.
     */
    boolean isNewScreen = false, isLikeVisible, firstEntry = true, kosanie;

    /**
     * Ad unit IDs for the two slot groups: group 1 serves the start and exit buttons, group 2 the
     * arrows.
     */
    String adInterstitial1_1, adInterstitial1_2, adInterstitial1_3, adInterstitial1_4;
    String adInterstitial2_1, adInterstitial2_2, adInterstitial2_3, adInterstitial2_4;
    /**
     * Each DrawView holds its own loaded ads, so a dismissal reaches the view that showed the ad.
     */
    public InterstitialAd mInterstitialAd1_1, mInterstitialAd1_2, mInterstitialAd1_3, mInterstitialAd1_4;
    public InterstitialAd mInterstitialAd2_1, mInterstitialAd2_2, mInterstitialAd2_3, mInterstitialAd2_4;
    /**
     * The host activity, used to request the banner while the menu or the clipper screen is shown.
     */
    private final MyAdListener myAdListener;
    public static InterstitialAd mInterstitialAd;

    /**
     * pila is true while the clipper runs, from a touch on the clipper area until a release or
     * screen change. right records the direction of the last arrow press for the arrow-ad
     * callbacks. isPlay and isPlayed make the two-frame screens sound once per cycle, and
     * randomFon false asks the next clipper frame to pick a new background.
     */
    boolean first = false, pila = false, right = false, isPlay = false, isPlayed = false, randomFon = false;
    /**
     * isClipper[i] is true while the frames of screen i + 1 are decoded; onDraw sets it after
     * decoding and lastScreenRecycle clears it, so it has to match the state of the bitmaps or a
     * recycled frame would be drawn.
     */
    boolean[] isClipper = {false,false,false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,false,false,
            false,false,false,false,false,false,false,false,false,false,false};

    int MAX_TOUCHPOINTS = 1;

    StringBuilder sb;

    private boolean music;

    Vibrator vibrator;
    private boolean vibrate;
    SharedPreferences preferences;

    /**
     * Number of view starts, loaded from OPENVAL and raised once by the first frame of each
     * DrawView.
     */
    private int openVal;

    /**
     * While false, the next clipper frame draws a new adsA and sets this back to true; it starts
     * true, so the first threshold is the initial 2.
     */
    private boolean isAds = true;
    /**
     * Mode that the menu-slot ad callbacks switch to once the ad ends: 1 after the start button, 0
     * after the exit button.
     */
    int targetAction;

    /**
     * Loads the interstitial for the first menu slot into mInterstitialAd1_1. After dismissal, or a
     * failed show, the view keeps the placeholder (action 3) for one second and then switches to
     * targetAction. targetAction must therefore be set before show() is called. After each of
     * these the slot is cleared and loaded again, and a failed load starts a new one for the same
     * unit.
     */
    public void requestNewInterstitial1_1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_1, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Touch handlers treat a non-null slot as ready to show, and this is the
                        // only place that fills it.
                        mInterstitialAd1_1 = interstitialAd;
                        mInterstitialAd1_1.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        action = targetAction;
                                        allPlayedTime = 0;

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        // clipperLoaded false makes the next clipper frame recheck
                                        // its frames and restart elapsedTime, isAds false makes it
                                        // draw a new adsA, and adsCount 0 starts the next count
                                        // toward that threshold.
                                        clipperLoaded = false;
                                        isAds = false;
                                        adsCount = 0;
                                        // touchDebounce 0 blocks the menu toggles for 25 callbacks
                                        // and the arrows for 3 after returning.
                                        touchDebounce = 0;

                                        // The shown ad is dropped before a new one for the same
                                        // unit is requested, so the slot stays empty until that
                                        // load finishes.
                                        mInterstitialAd1_1 = null;
                                        requestNewInterstitial1_1();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The view then goes on as after a dismissal, which also loads
                                // the slot again.
                                mInterstitialAd1_1 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd1_1 = null;
                        requestNewInterstitial1_1();
                    }
                });
    }
    /**
     * Same flow as requestNewInterstitial1_1, for the second menu slot and its own unit; the start
     * and exit buttons use this slot only when slot 1_1 is empty.
     */
    public void requestNewInterstitial1_2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_2, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd1_2 = interstitialAd;
                        mInterstitialAd1_2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        action = targetAction;
                                        allPlayedTime = 0;

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        adsCount = 0;
                                        touchDebounce = 0;

                                        mInterstitialAd1_2 = null;
                                        requestNewInterstitial1_2();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd1_2 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd1_2 = null;
                        requestNewInterstitial1_2();
                    }
                });
    }
    /**
     * Third menu slot, same flow as requestNewInterstitial1_1; it is shown only when slots 1_1 and
     * 1_2 are both empty.
     */
    public void requestNewInterstitial1_3() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_3, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd1_3 = interstitialAd;
                        mInterstitialAd1_3.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        action = targetAction;
                                        allPlayedTime = 0;

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        adsCount = 0;
                                        touchDebounce = 0;

                                        mInterstitialAd1_3 = null;
                                        requestNewInterstitial1_3();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd1_3 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd1_3 = null;
                        requestNewInterstitial1_3();
                    }
                });
    }
    /**
     * Fourth menu slot, same flow as requestNewInterstitial1_1, and the last one the start and
     * exit buttons try.
     */
    public void requestNewInterstitial1_4() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial1_4, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd1_4 = interstitialAd;
                        mInterstitialAd1_4.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        action = targetAction;
                                        allPlayedTime = 0;

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        adsCount = 0;
                                        touchDebounce = 0;

                                        mInterstitialAd1_4 = null;
                                        requestNewInterstitial1_4();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd1_4 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd1_4 = null;
                        requestNewInterstitial1_4();
                    }
                });
    }
    /**
     * Loads the first arrow slot. Unlike the menu slots, the step after dismissal or a failed show
     * carries out the screen change that the arrow press put off. After one second of the
     * placeholder, it moves screen one step in the direction kept in right, stops the clipper,
     * returns to action 1 and loads the slot again.
     */
    public void requestNewInterstitial2_1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_1, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd2_1 = interstitialAd;
                        mInterstitialAd2_1.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        mInterstitialAd2_1 = null;

                                        // Same wrap as the arrow handlers: moving left from screen
                                        // 1 lands on 31, moving right from 31 lands on 1, and any
                                        // other screen moves by one.
                                        if (!right){
                                            if (screen == 1) {
                                                screen = 31;
                                            } else {
                                                screen = screen - 1;
                                            }
                                        }else {
                                            if (screen == 31) {
                                                screen = 1;
                                            } else {
                                                screen++;
                                            }
                                        }

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        // touchDebounce and allPlayedTime are left alone here; the
                                        // arrow press already reset touchDebounce, and
                                        // allPlayedTime keeps counting from the earlier entry.
                                        clipperLoaded = false;
                                        isAds = false;
                                        pila = false;
                                        adsCount = 0;
                                        actionFrom = 0;
                                        action = 1;

                                        requestNewInterstitial2_1();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd2_1 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd2_1 = null;
                        requestNewInterstitial2_1();
                    }
                });
    }
    /**
     * Second arrow slot, with the same flow as requestNewInterstitial2_1; the arrows use it only
     * when slot 2_1 is empty.
     */
    public void requestNewInterstitial2_2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_2, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd2_2 = interstitialAd;
                        mInterstitialAd2_2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        mInterstitialAd2_2 = null;

                                        if (!right){
                                            if (screen == 1) {
                                                screen = 31;
                                            } else {
                                                screen = screen - 1;
                                            }
                                        }else {
                                            if (screen == 31) {
                                                screen = 1;
                                            } else {
                                                screen++;
                                            }
                                        }

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        pila = false;
                                        adsCount = 0;
                                        actionFrom = 0;
                                        action = 1;

                                        requestNewInterstitial2_2();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd2_2 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd2_2 = null;
                        requestNewInterstitial2_2();
                    }
                });
    }
    /**
     * Third arrow slot, same flow as requestNewInterstitial2_1, tried when slots 2_1 and 2_2 are
     * both empty.
     */
    public void requestNewInterstitial2_3() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_3, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd2_3 = interstitialAd;
                        mInterstitialAd2_3.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        mInterstitialAd2_3 = null;

                                        if (!right){
                                            if (screen == 1) {
                                                screen = 31;
                                            } else {
                                                screen = screen - 1;
                                            }
                                        }else {
                                            if (screen == 31) {
                                                screen = 1;
                                            } else {
                                                screen++;
                                            }
                                        }

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        pila = false;
                                        adsCount = 0;
                                        actionFrom = 0;
                                        action = 1;

                                        requestNewInterstitial2_3();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd2_3 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd2_3 = null;
                        requestNewInterstitial2_3();
                    }
                });
    }
    /**
     * Fourth arrow slot, same flow as requestNewInterstitial2_1, and the last one the arrows try.
     */
    public void requestNewInterstitial2_4() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(), adInterstitial2_4, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd2_4 = interstitialAd;
                        mInterstitialAd2_4.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                action = 3;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        mInterstitialAd2_4 = null;

                                        if (!right){
                                            if (screen == 1) {
                                                screen = 31;
                                            } else {
                                                screen = screen - 1;
                                            }
                                        }else {
                                            if (screen == 31) {
                                                screen = 1;
                                            } else {
                                                screen++;
                                            }
                                        }

                                        if (music)
                                            sp.play(sound_click, 1, 1, 1, 0, 1);

                                        clipperLoaded = false;
                                        isAds = false;
                                        pila = false;
                                        adsCount = 0;
                                        actionFrom = 0;
                                        action = 1;

                                        requestNewInterstitial2_4();
                                    }
                                }, 1000);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd2_4 = null;
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd2_4 = null;
                        requestNewInterstitial2_4();
                    }
                });
    }

    /**
     * Constructs the DrawView.
     *
     * @param activity The Activity that is parent of this View
     */
    public DrawView(Activity activity) {
        super(activity);

        // The unit IDs have to be set before the requests at the end of the constructor, which
        // read them.
        adInterstitial1_1 = "YOUR_AD_UNIT_ID_1_1";
        adInterstitial1_2 = "YOUR_AD_UNIT_ID_1_2";
        adInterstitial1_3 = "YOUR_AD_UNIT_ID_1_3";
        adInterstitial1_4 = "YOUR_AD_UNIT_ID_1_4";

        adInterstitial2_1 = "YOUR_AD_UNIT_ID_2_1";
        adInterstitial2_2 = "YOUR_AD_UNIT_ID_2_2";
        adInterstitial2_3 = "YOUR_AD_UNIT_ID_2_3";
        adInterstitial2_4 = "YOUR_AD_UNIT_ID_2_4";

        // Sound and vibration default to on when no value is stored, and the open count defaults
        // to 0.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        music = preferences.getBoolean("MUSIC", true);
        vibrate = preferences.getBoolean("VIBRATE", true);

        openVal = preferences.getInt("OPENVAL", 0);

        // Throws ClassCastException if the activity does not implement MyAdListener.
        myAdListener = (MyAdListener) activity;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        p = new Paint();

        // A pool limited to one simultaneous stream. Each load below returns its sound ID at once
        // while decoding goes on in the background, so a play right after start may find the sound
        // not ready.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // clipperSounds[i] holds the sound for screen i + 1.
        clipperSounds[0] = sp.load(getContext(), R.raw.sound_01, 1);
        clipperSounds[1] = sp.load(getContext(), R.raw.sound_02, 1);
        clipperSounds[2] = sp.load(getContext(), R.raw.sound_03, 1);
        clipperSounds[3] = sp.load(getContext(), R.raw.sound_04, 1);
        clipperSounds[4] = sp.load(getContext(), R.raw.sound_05, 1);
        clipperSounds[5] = sp.load(getContext(), R.raw.sound_06, 1);
        clipperSounds[6] = sp.load(getContext(), R.raw.sound_07, 1);
        clipperSounds[7] = sp.load(getContext(), R.raw.sound_08, 1);
        clipperSounds[8] = sp.load(getContext(), R.raw.sound_09, 1);
        clipperSounds[9] = sp.load(getContext(), R.raw.sound_10, 1);
        clipperSounds[10] = sp.load(getContext(), R.raw.sound_11, 1);
        clipperSounds[11] = sp.load(getContext(), R.raw.sound_12, 1);
        clipperSounds[12] = sp.load(getContext(), R.raw.sound_13, 1);
        clipperSounds[13] = sp.load(getContext(), R.raw.sound_14, 1);
        clipperSounds[14] = sp.load(getContext(), R.raw.sound_15, 1);
        clipperSounds[15] = sp.load(getContext(), R.raw.sound_16, 1);
        clipperSounds[16] = sp.load(getContext(), R.raw.sound_17, 1);
        clipperSounds[17] = sp.load(getContext(), R.raw.sound_18, 1);
        clipperSounds[18] = sp.load(getContext(), R.raw.sound_19, 1);
        clipperSounds[19] = sp.load(getContext(), R.raw.sound_20, 1);
        clipperSounds[20] = sp.load(getContext(), R.raw.sound_21, 1);
        clipperSounds[21] = sp.load(getContext(), R.raw.sound_22, 1);
        clipperSounds[22] = sp.load(getContext(), R.raw.sound_23, 1);
        clipperSounds[23] = sp.load(getContext(), R.raw.sound_24, 1);
        clipperSounds[24] = sp.load(getContext(), R.raw.sound_25, 1);
        clipperSounds[25] = sp.load(getContext(), R.raw.sound_26, 1);
        clipperSounds[26] = sp.load(getContext(), R.raw.sound_27, 1);
        clipperSounds[27] = sp.load(getContext(), R.raw.sound_28, 1);
        clipperSounds[28] = sp.load(getContext(), R.raw.sound_29, 1);
        clipperSounds[29] = sp.load(getContext(), R.raw.sound_30, 1);
        clipperSounds[30] = sp.load(getContext(), R.raw.sound_31, 1);
        // Click used for buttons, navigation and returns from ads.
        sound_click = sp.load(getContext(), R.raw.click, 1);

        // All eight slots start loading now, and each one refills itself after use or after a
        // failed load, so no other code has to request ads.
        requestNewInterstitial1_1();
        requestNewInterstitial1_2();
        requestNewInterstitial1_3();
        requestNewInterstitial1_4();
        requestNewInterstitial2_1();
        requestNewInterstitial2_2();
        requestNewInterstitial2_3();
        requestNewInterstitial2_4();
    }

    /**
     * Draws the start menu, the clipper screen or the ad placeholder screen,
     * depending on the current action, and schedules the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Used below for the background choice and the ad threshold.
        Random rand = new Random();

        Resources res = getResources();
        Paint paint = new Paint();
        sb = new StringBuilder();

        // The canvas size is stored on every frame and reused by onTouchEvent for its hit tests,
        // so touches are matched against the last drawn layout and see 0 before the first frame.
        canvX = canvas.getWidth();
        canvY = canvas.getHeight();

        // Unit size of the small square buttons: the space above the start button divided by 5. On
        // a 1080 x 1920 canvas the start button is 810 wide and 270 high, and its top sits at 960
        // - 135 = 825. buttonR is then 825 / 5 = 165, with margins of buttonR / 5 = 33.
        buttonR = ((canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6)) / 5;

        // Counts one open per DrawView instance, on its first frame, and stores it with apply(),
        // which writes in the background.
        if (firstEntry){
            openVal++;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("OPENVAL", openVal);
            editor.apply();

            firstEntry = false;
        }

        // With 3 stored, the first frame of the next view makes it 4, and the like button shows on
        // the menu from then on.
        if (openVal >= 4){
            isLikeVisible = true;
        }

        // The banner is requested on every frame of the menu and the clipper screen, but not while
        // the ad placeholder shows.
        if (action == 0) {
            myAdListener.showBannerAd();
        }
        if (action == 1) {
            myAdListener.showBannerAd();
        }

        if (action == 0) {

            // Menu bitmaps are decoded and scaled once and kept until the start button recycles
            // them through actionStartRecycle; that clears startLoaded, so the next menu frame
            // builds them again at the current size.
            if (!startLoaded) {

                bitmap_fon = BitmapFactory.decodeResource(res, R.drawable.fon1);

                bitmap_sound_on  = BitmapFactory.decodeResource(res, R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(res, R.drawable.sound_off);

                bitmap_vibrate_on  = BitmapFactory.decodeResource(res, R.drawable.vibrate_on);
                bitmap_vibrate_off = BitmapFactory.decodeResource(res, R.drawable.vibrate_off);

                bitmap_start = BitmapFactory.decodeResource(res, R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(res, R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(res, R.drawable.like);
                bitmap_policy = BitmapFactory.decodeResource(res, R.drawable.policy);

                bitmap_sound_on  = Bitmap.createScaledBitmap(bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int) buttonR, (int) buttonR, true);

                bitmap_vibrate_on  = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int) buttonR, (int) buttonR, true);

                // The start button spans the middle three quarters of the width at a 3:1 ratio,
                // e.g. 810 x 270 on a 1080-wide canvas.
                bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX - (canvX / 8) - (canvX / 8)), (int) (canvX - (canvX / 8) - (canvX / 8)) / 3, true);

                bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int) buttonR, (int) buttonR, true);
                bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int) buttonR, (int) buttonR, true);
                bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int) buttonR, (int) buttonR, true);

                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);

                startLoaded = true;
            }

            canvas.drawBitmap(bitmap_fon, 0, 0, null);

            // Centred vertically: the top is half the canvas height minus half the button height.
            canvas.drawBitmap(bitmap_start, canvX / 8, (canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6), null);

            // Policy button in the top-left corner, inset by buttonR / 5 on both axes.
            canvas.drawBitmap(bitmap_policy, buttonR / 5, buttonR / 5, null);

            // The sound toggle sits in the top-right slot and the vibrate toggle one slot to its
            // left; on a 1080-wide canvas with buttonR 165 they start at x 882 and x 684.
            if (music)
                canvas.drawBitmap(bitmap_sound_on, canvX - buttonR - (buttonR / 5), buttonR / 5, null);
            if (!music)
                canvas.drawBitmap(bitmap_sound_off, canvX - buttonR - (buttonR / 5), buttonR / 5, null);

            if (vibrate)
                canvas.drawBitmap(bitmap_vibrate_on, canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5), buttonR / 5, null);
            if (!vibrate)
                canvas.drawBitmap(bitmap_vibrate_off, canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5), buttonR / 5, null);

            // The right-hand column below the sound toggle shows the like button and then the
            // bitmap_fb button; when the like button is hidden, the bitmap_fb button moves up into
            // its slot.
            if (isLikeVisible){
                canvas.drawBitmap(bitmap_like, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5), null);
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5) + buttonR  + (buttonR / 5), null);
            }
            else {
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5), null);
            }
        }

        if (action == 1) {

            // Clipper-screen chrome: the arrows, the exit button and three full-canvas
            // backgrounds, decoded the first time the clipper screen draws.
            if (!gameLoaded) {

                bitmap_left = BitmapFactory.decodeResource(res, R.drawable.arrow_left);
                bitmap_right = BitmapFactory.decodeResource(res, R.drawable.arrow_right);
                bitmap_exit = BitmapFactory.decodeResource(res, R.drawable.exit);
                bitmap_fon1 = BitmapFactory.decodeResource(res, R.drawable.fon2);
                bitmap_fon2 = BitmapFactory.decodeResource(res, R.drawable.fon3);
                bitmap_fon3 = BitmapFactory.decodeResource(res, R.drawable.fon4);

                // Each arrow is one sixteenth of the width wide and one eighth tall, e.g. 67 x 135
                // on a 1080-wide canvas.
                bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int) (canvX / 16), (int) (canvX / 8), true);

                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) buttonR, (int) buttonR, true);

                bitmap_fon1 = Bitmap.createScaledBitmap(bitmap_fon1, (int) canvX, (int) canvY, true);
                bitmap_fon2 = Bitmap.createScaledBitmap(bitmap_fon2, (int) canvX, (int) canvY, true);
                bitmap_fon3 = Bitmap.createScaledBitmap(bitmap_fon3, (int) canvX, (int) canvY, true);

                // No screen is decoded yet, so isNewScreen starts false and every isClipper entry
                // is cleared below.
                isNewScreen = false;

                //FALSE ALL CLIPPERS TO RECYCLE
                for (clipperIndex = 0; clipperIndex <= 30; clipperIndex++)
                    isClipper[clipperIndex] = false;

                gameLoaded = true;
            }

            if (!clipperLoaded) {

                // Frames are decoded only when isClipper marks the screen as not resident; a
                // resident screen only gets elapsedTime reset. screen must be 1 to 31, since
                // screen - 1 indexes isClipper and clipperSounds.
                if (!isClipper[screen - 1]) {

                    // Screens have different frame counts: two for 3, 4, 8, 9, 16, 17, 27, 28, 30
                    // and 31, four for 11 and 14, and three for the rest. These counts must match
                    // the frame selection below and lastScreenRecycle.
                    if (screen == 1) {
                        bitmap_clipper1_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_1_1);
                        bitmap_clipper1_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_1_2);
                        bitmap_clipper1_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_1_3);
                    }
                    if (screen == 2) {
                        bitmap_clipper2_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_2_1);
                        bitmap_clipper2_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_2_2);
                        bitmap_clipper2_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_2_3);
                    }
                    if (screen == 3) {
                        bitmap_clipper3_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_3_1);
                        bitmap_clipper3_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_3_2);
                    }
                    if (screen == 4) {
                        bitmap_clipper4_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_4_1);
                        bitmap_clipper4_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_4_2);
                    }
                    if (screen == 5) {
                        bitmap_clipper5_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_5_1);
                        bitmap_clipper5_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_5_2);
                        bitmap_clipper5_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_5_3);
                    }
                    if (screen == 6) {
                        bitmap_clipper6_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_6_1);
                        bitmap_clipper6_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_6_2);
                        bitmap_clipper6_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_6_3);
                    }
                    if (screen == 7) {
                        bitmap_clipper7_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_7_1);
                        bitmap_clipper7_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_7_2);
                        bitmap_clipper7_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_7_3);
                    }
                    if (screen == 8) {
                        bitmap_clipper8_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_8_1);
                        bitmap_clipper8_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_8_2);
                    }
                    if (screen == 9) {
                        bitmap_clipper9_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_9_1);
                        bitmap_clipper9_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_9_2);
                    }
                    if (screen == 10) {
                        bitmap_clipper10_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_10_1);
                        bitmap_clipper10_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_10_2);
                        bitmap_clipper10_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_10_3);
                    }
                    if (screen == 11) {
                        bitmap_clipper11_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_11_1);
                        bitmap_clipper11_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_11_2);
                        bitmap_clipper11_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_11_3);
                        bitmap_clipper11_4 = BitmapFactory.decodeResource(res, R.drawable.clipper_11_4);
                    }
                    if (screen == 12) {
                        bitmap_clipper12_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_12_1);
                        bitmap_clipper12_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_12_2);
                        bitmap_clipper12_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_12_3);
                    }
                    if (screen == 13) {
                        bitmap_clipper13_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_13_1);
                        bitmap_clipper13_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_13_2);
                        bitmap_clipper13_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_13_3);
                    }
                    if (screen == 14) {
                        bitmap_clipper14_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_14_1);
                        bitmap_clipper14_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_14_2);
                        bitmap_clipper14_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_14_3);
                        bitmap_clipper14_4 = BitmapFactory.decodeResource(res, R.drawable.clipper_14_4);
                    }
                    if (screen == 15) {
                        bitmap_clipper15_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_15_1);
                        bitmap_clipper15_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_15_2);
                        bitmap_clipper15_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_15_3);
                    }
                    if (screen == 16) {
                        bitmap_clipper16_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_16_1);
                        bitmap_clipper16_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_16_2);
                    }
                    if (screen == 17) {
                        bitmap_clipper17_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_17_1);
                        bitmap_clipper17_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_17_2);
                    }
                    if (screen == 18) {
                        bitmap_clipper18_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_18_1);
                        bitmap_clipper18_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_18_2);
                        bitmap_clipper18_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_18_3);
                    }
                    if (screen == 19) {
                        bitmap_clipper19_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_19_1);
                        bitmap_clipper19_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_19_2);
                        bitmap_clipper19_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_19_3);
                    }
                    if (screen == 20) {
                        bitmap_clipper20_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_20_1);
                        bitmap_clipper20_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_20_2);
                        bitmap_clipper20_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_20_3);
                    }
                    if (screen == 21) {
                        bitmap_clipper21_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_21_1);
                        bitmap_clipper21_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_21_2);
                        bitmap_clipper21_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_21_3);
                    }
                    if (screen == 22) {
                        bitmap_clipper22_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_22_1);
                        bitmap_clipper22_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_22_2);
                        bitmap_clipper22_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_22_3);
                    }
                    if (screen == 23) {
                        bitmap_clipper23_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_23_1);
                        bitmap_clipper23_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_23_2);
                        bitmap_clipper23_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_23_3);
                    }
                    if (screen == 24) {
                        bitmap_clipper24_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_24_1);
                        bitmap_clipper24_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_24_2);
                        bitmap_clipper24_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_24_3);
                    }
                    if (screen == 25) {
                        bitmap_clipper25_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_25_1);
                        bitmap_clipper25_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_25_2);
                        bitmap_clipper25_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_25_3);
                    }
                    if (screen == 26) {
                        bitmap_clipper26_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_26_1);
                        bitmap_clipper26_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_26_2);
                        bitmap_clipper26_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_26_3);
                    }
                    if (screen == 27) {
                        bitmap_clipper27_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_27_1);
                        bitmap_clipper27_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_27_2);
                    }
                    if (screen == 28) {
                        bitmap_clipper28_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_28_1);
                        bitmap_clipper28_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_28_2);
                    }
                    if (screen == 29) {
                        bitmap_clipper29_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_29_1);
                        bitmap_clipper29_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_29_2);
                        bitmap_clipper29_3 = BitmapFactory.decodeResource(res, R.drawable.clipper_29_3);
                    }
                    if (screen == 30) {
                        bitmap_clipper30_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_30_1);
                        bitmap_clipper30_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_30_2);
                    }
                    if (screen == 31) {
                        bitmap_clipper31_1 = BitmapFactory.decodeResource(res, R.drawable.clipper_31_1);
                        bitmap_clipper31_2 = BitmapFactory.decodeResource(res, R.drawable.clipper_31_2);
                    }

                    // Marking the screen as resident and new lets the code further down recycle
                    // the frames of lastscreen in this same frame.
                    isClipper[screen - 1] = true;
                    isNewScreen = true;
                }

                // elapsedTime restarts whether or not frames were decoded, so a release, a
                // navigation or an ad return always begins the animation from its first phase.
                clipperLoaded = true;

                elapsedTime = 0;

            }

            //background for canvas
            paint.setColor(Color.WHITE);
            // White fill first, then the background, the arrows, the exit button and finally the
            // full-canvas clipper frame, each drawn over the one before.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(paint);

            // While the clipper is idle, the current screen's first frame is shown; the blocks
            // below replace it only when pila is true.
            if (!pila) {

                if (screen == 1) bitmap_pila = bitmap_clipper1_1;
                if (screen == 2) bitmap_pila = bitmap_clipper2_1;
                if (screen == 3) bitmap_pila = bitmap_clipper3_1;
                if (screen == 4) bitmap_pila = bitmap_clipper4_1;
                if (screen == 5) bitmap_pila = bitmap_clipper5_1;
                if (screen == 6) bitmap_pila = bitmap_clipper6_1;
                if (screen == 7) bitmap_pila = bitmap_clipper7_1;
                if (screen == 8) bitmap_pila = bitmap_clipper8_1;
                if (screen == 9) bitmap_pila = bitmap_clipper9_1;
                if (screen == 10) bitmap_pila = bitmap_clipper10_1;
                if (screen == 11) bitmap_pila = bitmap_clipper11_1;
                if (screen == 12) bitmap_pila = bitmap_clipper12_1;
                if (screen == 13) bitmap_pila = bitmap_clipper13_1;
                if (screen == 14) bitmap_pila = bitmap_clipper14_1;
                if (screen == 15) bitmap_pila = bitmap_clipper15_1;
                if (screen == 16) bitmap_pila = bitmap_clipper16_1;
                if (screen == 17) bitmap_pila = bitmap_clipper17_1;
                if (screen == 18) bitmap_pila = bitmap_clipper18_1;
                if (screen == 19) bitmap_pila = bitmap_clipper19_1;
                if (screen == 20) bitmap_pila = bitmap_clipper20_1;
                if (screen == 21) bitmap_pila = bitmap_clipper21_1;
                if (screen == 22) bitmap_pila = bitmap_clipper22_1;
                if (screen == 23) bitmap_pila = bitmap_clipper23_1;
                if (screen == 24) bitmap_pila = bitmap_clipper24_1;
                if (screen == 25) bitmap_pila = bitmap_clipper25_1;
                if (screen == 26) bitmap_pila = bitmap_clipper26_1;
                if (screen == 27) bitmap_pila = bitmap_clipper27_1;
                if (screen == 28) bitmap_pila = bitmap_clipper28_1;
                if (screen == 29) bitmap_pila = bitmap_clipper29_1;
                if (screen == 30) bitmap_pila = bitmap_clipper30_1;
                if (screen == 31) bitmap_pila = bitmap_clipper31_1;

            }

                // Looping group: elapsedTime wraps once it reaches 5. Stepping by 2 it takes 0, 2
                // and 4, then 6 becomes 0, so frame 2 shows for two callbacks and frame 3 for one.
                if ((screen == 1) || (screen == 2) || (screen == 5) || (screen == 6) || (screen == 7) || (screen == 10) || (screen == 18) || (screen == 19) || (screen == 20) || (screen == 21) || (screen == 22) || (screen == 23) || (screen == 24) || (screen == 26)) {

                    if (pila && elapsedTime >= 5) {
                        elapsedTime = 0;
                    }
                }

                    // Two-frame group: the cycle wraps at 20, and isPlayed is cleared on every
                    // frame of these screens, idle or not, so only isPlay decides whether the
                    // one-shot sound below fires.
                    if ((screen == 3) || (screen == 4) || (screen == 8) || (screen == 9) || (screen == 16) || (screen == 17) || (screen == 27) || (screen == 28) || (screen == 30) || (screen == 31)) {

                        if (pila && elapsedTime >= 20) {
                            elapsedTime = 0;
                        }

                        isPlayed = false;

                    }

                // Multi-phase group: wraps at 20, but screens 12, 13, 15, 25 and 29 also reset
                // themselves earlier, in the 15 to 19 phase below.
                if ((screen == 11) || (screen == 12) || (screen == 13) || (screen == 14) || (screen == 15) || (screen == 25) || (screen == 29)) {

                    if (pila && elapsedTime >= 20) {
                        elapsedTime = 0;
                    }

                }

                // looping clippers: alternate frames 2 and 3
                if (pila) {
                    // Frame 2 for elapsedTime 0 to 2. Screens 12, 13 and 15 appear here and in the
                    // next block, but the multi-phase blocks run later in the same frame and
                    // overwrite their choice.
                    if (elapsedTime <= 2) {
                        if (screen == 1) bitmap_pila = bitmap_clipper1_2;
                        if (screen == 2) bitmap_pila = bitmap_clipper2_2;
                        if (screen == 5) bitmap_pila = bitmap_clipper5_2;
                        if (screen == 6) bitmap_pila = bitmap_clipper6_2;
                        if (screen == 7) bitmap_pila = bitmap_clipper7_2;
                        if (screen == 10) bitmap_pila = bitmap_clipper10_2;
                        if (screen == 12) bitmap_pila = bitmap_clipper12_2;
                        if (screen == 13) bitmap_pila = bitmap_clipper13_2;
                        if (screen == 15) bitmap_pila = bitmap_clipper15_2;
                        if (screen == 18) bitmap_pila = bitmap_clipper18_2;
                        if (screen == 19) bitmap_pila = bitmap_clipper19_2;
                        if (screen == 20) bitmap_pila = bitmap_clipper20_2;
                        if (screen == 21) bitmap_pila = bitmap_clipper21_2;
                        if (screen == 22) bitmap_pila = bitmap_clipper22_2;
                        if (screen == 23) bitmap_pila = bitmap_clipper23_2;
                        if (screen == 24) bitmap_pila = bitmap_clipper24_2;
                        if (screen == 26) bitmap_pila = bitmap_clipper26_2;
                    }
                }

                if (pila) {
                    // Frame 3 for elapsedTime 3 to 4; the looping group resets before it can reach
                    // 5.
                    if (elapsedTime > 2) {
                        if (elapsedTime <= 4) {
                            if (screen == 1) bitmap_pila = bitmap_clipper1_3;
                            if (screen == 2) bitmap_pila = bitmap_clipper2_3;
                            if (screen == 5) bitmap_pila = bitmap_clipper5_3;
                            if (screen == 6) bitmap_pila = bitmap_clipper6_3;
                            if (screen == 7) bitmap_pila = bitmap_clipper7_3;
                            if (screen == 10) bitmap_pila = bitmap_clipper10_3;
                            if (screen == 12) bitmap_pila = bitmap_clipper12_3;
                            if (screen == 13) bitmap_pila = bitmap_clipper13_3;
                            if (screen == 15) bitmap_pila = bitmap_clipper15_3;
                            if (screen == 18) bitmap_pila = bitmap_clipper18_3;
                            if (screen == 19) bitmap_pila = bitmap_clipper19_3;
                            if (screen == 20) bitmap_pila = bitmap_clipper20_3;
                            if (screen == 21) bitmap_pila = bitmap_clipper21_3;
                            if (screen == 22) bitmap_pila = bitmap_clipper22_3;
                            if (screen == 23) bitmap_pila = bitmap_clipper23_3;
                            if (screen == 24) bitmap_pila = bitmap_clipper24_3;
                            if (screen == 26) bitmap_pila = bitmap_clipper26_3;

                        }

                    }
                }

                // two-frame clippers that play their sound once when switching to frame 2
                if (pila) {
                    // First half of the two-frame cycle, elapsedTime 0 to 10: frame 1 is shown and
                    // isPlay arms the sound; stepping by 2, that is six callbacks.
                    if (elapsedTime <= 10) {
                        if (screen == 3) bitmap_pila = bitmap_clipper3_1;
                        if (screen == 4) bitmap_pila = bitmap_clipper4_1;
                        if (screen == 8) bitmap_pila = bitmap_clipper8_1;
                        if (screen == 9) bitmap_pila = bitmap_clipper9_1;
                        if (screen == 16) bitmap_pila = bitmap_clipper16_1;
                        if (screen == 17) bitmap_pila = bitmap_clipper17_1;
                        if (screen == 27) bitmap_pila = bitmap_clipper27_1;
                        if (screen == 28) bitmap_pila = bitmap_clipper28_1;
                        if (screen == 30) bitmap_pila = bitmap_clipper30_1;
                        if (screen == 31) bitmap_pila = bitmap_clipper31_1;

                        isPlay = true;
                    }
                }

                if (pila) {
                    // Second half, elapsedTime 11 to 20: frame 2. The first value in this range,
                    // 12 when stepping by 2, finds isPlay armed; 20 never shows here, because the
                    // wrap above turns it into 0 first.
                    if (elapsedTime > 10) {
                        if (elapsedTime <= 20) {
                            if (screen == 3) bitmap_pila = bitmap_clipper3_2;
                            if (screen == 4) bitmap_pila = bitmap_clipper4_2;
                            if (screen == 8) bitmap_pila = bitmap_clipper8_2;
                            if (screen == 9) bitmap_pila = bitmap_clipper9_2;
                            if (screen == 16) bitmap_pila = bitmap_clipper16_2;
                            if (screen == 17) bitmap_pila = bitmap_clipper17_2;
                            if (screen == 27) bitmap_pila = bitmap_clipper27_2;
                            if (screen == 28) bitmap_pila = bitmap_clipper28_2;
                            if (screen == 30) bitmap_pila = bitmap_clipper30_2;
                            if (screen == 31) bitmap_pila = bitmap_clipper31_2;

                            // Fires once per arming: it plays the screen's sound if music is on
                            // and the screen is in the two-frame list, vibrates for 150 ms if
                            // enabled, then sets isPlayed and disarms isPlay.
                            if ((!isPlayed) && (isPlay)) {
                                if (music) {
                                    if ((screen == 3) || (screen == 4) || (screen == 8) || (screen == 9) || (screen == 16) || (screen == 17) || (screen == 27) || (screen == 28) || (screen == 30) || (screen == 31)) {

                                        // The first call starts the sound looping without keeping
                                        // its stream ID; the second plays it once and stores that
                                        // stream in soundStop for the release handler.
                                        sp.play(clipperSounds[screen - 1], 1, 1, 1, -1, 1);

                                        soundStop = sp.play(clipperSounds[screen - 1], 1, 1, 1, 0, 1);
                                    }
                                }

                                if (vibrate){
                                    vibrator.vibrate(150);
                                }

                                isPlayed = true;
                                isPlay = false;

                            }
                        }
                    }
                }

            // multi-phase clippers (screens 11, 12, 13, 14, 15, 25, 29)
            if (pila && elapsedTime <= 4) {
                // Multi-phase timing, stepping by 2: 0 to 4 shows frame 2 (three callbacks) and 5
                // to 9 shows frame 3 (two). 10 to 14 shows frame 4 on screens 11 and 14 and frame
                // 1 on the others (three), and 15 to 19 shows frame 1 on 11 and 14 (two) before
                // the wrap at 20.
                if (screen == 11) bitmap_pila = bitmap_clipper11_2;
                if (screen == 12) bitmap_pila = bitmap_clipper12_2;
                if (screen == 13) bitmap_pila = bitmap_clipper13_2;
                if (screen == 14) bitmap_pila = bitmap_clipper14_2;
                if (screen == 15) bitmap_pila = bitmap_clipper15_2;
                if (screen == 25) bitmap_pila = bitmap_clipper25_2;
                if (screen == 29) bitmap_pila = bitmap_clipper29_2;

            }

                if (pila) {
                    if (elapsedTime > 4) {
                        if (elapsedTime <= 9) {
                            if (screen == 11) bitmap_pila = bitmap_clipper11_3;
                            if (screen == 12) bitmap_pila = bitmap_clipper12_3;
                            if (screen == 13) bitmap_pila = bitmap_clipper13_3;
                            if (screen == 14) bitmap_pila = bitmap_clipper14_3;
                            if (screen == 15) bitmap_pila = bitmap_clipper15_3;
                            if (screen == 25) bitmap_pila = bitmap_clipper25_3;
                            if (screen == 29) bitmap_pila = bitmap_clipper29_3;
                        }
                    }
                }

                if (pila) {
                    if (elapsedTime > 9) {
                        if (elapsedTime <= 14) {
                            // Screens with only three frames go back to frame 1 here instead of
                            // showing a fourth.
                            if (screen == 11) bitmap_pila = bitmap_clipper11_4;
                            if (screen == 12) bitmap_pila = bitmap_clipper12_1;
                            if (screen == 13) bitmap_pila = bitmap_clipper13_1;
                            if (screen == 14) bitmap_pila = bitmap_clipper14_4;
                            if (screen == 15) bitmap_pila = bitmap_clipper15_1;
                            if (screen == 25) bitmap_pila = bitmap_clipper25_1;
                            if (screen == 29) bitmap_pila = bitmap_clipper29_1;
                        }
                    }
                }

                if (pila) {
                    if (elapsedTime > 14) {
                        if (elapsedTime <= 19) {
                            // For the three-frame screens of this group the cycle ends here. At
                            // 16, elapsedTime becomes 0 without a new frame, so this draw repeats
                            // the previous bitmap_pila and the next one starts at frame 2.
                            if (screen == 11) bitmap_pila = bitmap_clipper11_1;
                            if (screen == 12) elapsedTime = 0;
                            if (screen == 13) elapsedTime = 0;
                            if (screen == 14) bitmap_pila = bitmap_clipper14_1;
                            if (screen == 15) elapsedTime = 0;
                            if (screen == 25) elapsedTime = 0;
                            if (screen == 29) elapsedTime = 0;
                        }
                    }
                }

                if (pila && elapsedTime > 19) {
                    if (screen == 11) elapsedTime = 0;
                    if (screen == 14) elapsedTime = 0;
                }

                if (pila) {

                    // Vibration is requested again on every frame while the clipper runs: 200 ms
                    // on screens 1 and 2, and 100 ms on the other listed screens.
                    if (vibrate) {

                        if (screen == 1) vibrator.vibrate(200);
                        if (screen == 2) vibrator.vibrate(200);
                        if (screen == 5) vibrator.vibrate(100);
                        if (screen == 6) vibrator.vibrate(100);
                        if (screen == 7) vibrator.vibrate(100);
                        if (screen == 10) vibrator.vibrate(100);
                        if (screen == 11) vibrator.vibrate(100);
                        if (screen == 12) vibrator.vibrate(100);
                        if (screen == 15) vibrator.vibrate(100);
                        if (screen == 23) vibrator.vibrate(100);
                        if (screen == 23) vibrator.vibrate(100);
                        if (screen == 24) vibrator.vibrate(100);
                        if (screen == 26) vibrator.vibrate(100);

                    }

                }

            // A new background, 1 to 3, is chosen once after each start, arrow or exit press,
            // since those set randomFon false; otherwise the same one stays for every frame.
            if (!randomFon){
                fon_scr = (rand.nextInt(3) + 1); //rand + 1
                randomFon = true;
            }

            if (fon_scr == 1)
                canvas.drawBitmap(bitmap_fon1, 0, 0, null);
            if (fon_scr == 2)
                canvas.drawBitmap(bitmap_fon2, 0, 0, null);
            if (fon_scr == 3)
                canvas.drawBitmap(bitmap_fon3, 0, 0, null);

            // Arrows are centred vertically and inset canvX / 30 from each edge, so on a 1080-wide
            // canvas the left one starts at 36 and the right one at 976.5. The exit button takes
            // the top-right slot that the sound toggle uses on the menu.
            canvas.drawBitmap(bitmap_left, canvX / 30,(canvY / 2) - (canvX / 16), null);
            canvas.drawBitmap(bitmap_right, canvX - (canvX / 30) - (canvX / 16),(canvY / 2) - (canvX / 16), null);
            canvas.drawBitmap(bitmap_exit, canvX - buttonR - (buttonR / 5), buttonR / 5, null);

            // After a new screen is decoded, the previous screen's frames are recycled unless it
            // is the same screen or is already released; isNewScreen is cleared only when
            // recycling happens.
            if (isNewScreen) {
                if ((lastscreen != screen) && isClipper[lastscreen - 1]) {
                    lastScreenRecycle();
                    isNewScreen = false;
                }
            }

            // nextInt(7) gives 0 to 6, so adsA is 2 to 8 presses. This runs only on clipper
            // frames, so after an ad that returns to the menu the old threshold still applies
            // until the clipper screen draws again.
            if (!isAds) {
                adsA = (rand.nextInt(7) + 2);
                isAds = true;
            }

            // The chosen frame is scaled to the full canvas on each frame and the scaled copy
            // replaces bitmap_pila, so the frame fields themselves keep their decoded size.
            bitmap_pila = Bitmap.createScaledBitmap(bitmap_pila, (int) canvX, (int) canvY, true);
            canvas.drawBitmap(bitmap_pila, 0, 0, null);

        }

        if (action == 3) {

            // The placeholder background is decoded once per view and shown for the second before
            // an ad opens and the second after it closes.
            if (!adScreenLoaded) {

                bitmap_fon_ad_scr = BitmapFactory.decodeResource(res, R.drawable.fon_ad_scr);
                bitmap_fon_ad_scr = Bitmap.createScaledBitmap(bitmap_fon_ad_scr, (int) canvX, (int) canvY, true);

                adScreenLoaded = true;
            }

            canvas.drawBitmap(bitmap_fon_ad_scr, 0, 0, null);

        }
                // Each drawn frame schedules one callback after speedHandler milliseconds. The
                // callback asks for the next frame and adds speedHandler to all three counters.
                // The counters therefore count callbacks, not milliseconds. With speedHandler = 2,
                // elapsedTime >= 20 means ten callbacks and touchDebounce >= 50 means twenty-five.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        postInvalidate(); // run again
                        elapsedTime = elapsedTime + speedHandler;
                        allPlayedTime = allPlayedTime + speedHandler;
                        touchDebounce = touchDebounce + speedHandler;
                    }
                },speedHandler);

    }

    /**
     * Recycles every frame of lastscreen and marks it as not decoded. The caller checks
     * isClipper[lastscreen - 1] first, since a screen's frame fields are null until first decoded.
     * Drawing a recycled bitmap throws, so clearing the flag is what makes a later visit decode
     * fresh frames.
     */
    private void lastScreenRecycle() {
        if (lastscreen == 1){
            bitmap_clipper1_1.recycle();
            bitmap_clipper1_2.recycle();
            bitmap_clipper1_3.recycle();
        }
        if (lastscreen == 2){
            bitmap_clipper2_1.recycle();
            bitmap_clipper2_2.recycle();
            bitmap_clipper2_3.recycle();
        }
        if (lastscreen == 3){
            bitmap_clipper3_1.recycle();
            bitmap_clipper3_2.recycle();
        }
        if (lastscreen == 4){
            bitmap_clipper4_1.recycle();
            bitmap_clipper4_2.recycle();
        }
        if (lastscreen == 5){
            bitmap_clipper5_1.recycle();
            bitmap_clipper5_2.recycle();
            bitmap_clipper5_3.recycle();
        }
        if (lastscreen == 6){
            bitmap_clipper6_1.recycle();
            bitmap_clipper6_2.recycle();
            bitmap_clipper6_3.recycle();
        }
        if (lastscreen == 7){
            bitmap_clipper7_1.recycle();
            bitmap_clipper7_2.recycle();
            bitmap_clipper7_3.recycle();
        }
        if (lastscreen == 8){
            bitmap_clipper8_1.recycle();
            bitmap_clipper8_2.recycle();
        }
        if (lastscreen == 9){
            bitmap_clipper9_1.recycle();
            bitmap_clipper9_2.recycle();
        }
        if (lastscreen == 10){
            bitmap_clipper10_1.recycle();
            bitmap_clipper10_2.recycle();
            bitmap_clipper10_3.recycle();
        }
        if (lastscreen == 11){
            bitmap_clipper11_1.recycle();
            bitmap_clipper11_2.recycle();
            bitmap_clipper11_3.recycle();
            bitmap_clipper11_4.recycle();
        }
        if (lastscreen == 12){
            bitmap_clipper12_1.recycle();
            bitmap_clipper12_2.recycle();
            bitmap_clipper12_3.recycle();
        }
        if (lastscreen == 13){
            bitmap_clipper13_1.recycle();
            bitmap_clipper13_2.recycle();
            bitmap_clipper13_3.recycle();
        }
        if (lastscreen == 14){
            bitmap_clipper14_1.recycle();
            bitmap_clipper14_2.recycle();
            bitmap_clipper14_3.recycle();
            bitmap_clipper14_4.recycle();
        }
        if (lastscreen == 15){
            bitmap_clipper15_1.recycle();
            bitmap_clipper15_2.recycle();
            bitmap_clipper15_3.recycle();
        }
        if (lastscreen == 16){
            bitmap_clipper16_1.recycle();
            bitmap_clipper16_2.recycle();
        }
        if (lastscreen == 17){
            bitmap_clipper17_1.recycle();
            bitmap_clipper17_2.recycle();
        }
        if (lastscreen == 18){
            bitmap_clipper18_1.recycle();
            bitmap_clipper18_2.recycle();
            bitmap_clipper18_3.recycle();
        }
        if (lastscreen == 19){
            bitmap_clipper19_1.recycle();
            bitmap_clipper19_2.recycle();
            bitmap_clipper19_3.recycle();
        }
        if (lastscreen == 20){
            bitmap_clipper20_1.recycle();
            bitmap_clipper20_2.recycle();
            bitmap_clipper20_3.recycle();
        }
        if (lastscreen == 21){
            bitmap_clipper21_1.recycle();
            bitmap_clipper21_2.recycle();
            bitmap_clipper21_3.recycle();
        }
        if (lastscreen == 22){
            bitmap_clipper22_1.recycle();
            bitmap_clipper22_2.recycle();
            bitmap_clipper22_3.recycle();
        }
        if (lastscreen == 23){
            bitmap_clipper23_1.recycle();
            bitmap_clipper23_2.recycle();
            bitmap_clipper23_3.recycle();
        }
        if (lastscreen == 24){
            bitmap_clipper24_1.recycle();
            bitmap_clipper24_2.recycle();
            bitmap_clipper24_3.recycle();
        }
        if (lastscreen == 25){
            bitmap_clipper25_1.recycle();
            bitmap_clipper25_2.recycle();
            bitmap_clipper25_3.recycle();
        }
        if (lastscreen == 26){
            bitmap_clipper26_1.recycle();
            bitmap_clipper26_2.recycle();
            bitmap_clipper26_3.recycle();
        }
        if (lastscreen == 27){
            bitmap_clipper27_1.recycle();
            bitmap_clipper27_2.recycle();
        }
        if (lastscreen == 28){
            bitmap_clipper28_1.recycle();
            bitmap_clipper28_2.recycle();
        }
        if (lastscreen == 29){
            bitmap_clipper29_1.recycle();
            bitmap_clipper29_2.recycle();
            bitmap_clipper29_3.recycle();
        }
        if (lastscreen == 30){
            bitmap_clipper30_1.recycle();
            bitmap_clipper30_2.recycle();
        }
        if (lastscreen == 31){
            bitmap_clipper31_1.recycle();
            bitmap_clipper31_2.recycle();
        }



        isClipper[lastscreen - 1] = false;

    }

    /**
     * Every check below runs in turn for the same ACTION_DOWN, and each one sees the state left by
     * the checks above it. A touch on the start button sets action to 1, so that same touch also
     * reaches the action == 1 checks further down. The resets of touchDebounce and allPlayedTime on
     * entry are what stop the arrow, clipper and exit checks from firing on the entering touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN does hit testing, using the first pointer; the other cases handle a
        // second finger and the release.
        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {

                touchX = event.getX(0);
                touchY = event.getY(0);

                if (action == 0) {
                    // The hit rectangle matches the drawn start button: x from canvX / 8 to 7
                    // canvX / 8, and y within 135 of the middle on a 1080-wide canvas, i.e. 825 to
                    // 1095 at a height of 1920.
                    if ((touchX >= canvX / 8) && (touchX <= canvX - (canvX / 8)))
                        if ((touchY >= ((canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6) )) && (touchY <= ((canvY / 2) + ((canvX - (canvX / 8) - (canvX / 8)) / 6)))) {

                            // Menu bitmaps are released before the mode changes, so the next menu
                            // frame rebuilds them.
                            actionStartRecycle();

                            randomFon = false;
                            isNewScreen = false;

                            touchDebounce = 0;

                            adsCount++;

                            targetAction = 1;

                            // Once the count reaches the threshold, the first loaded menu slot, in
                            // order 1_1 to 1_4, is shown after a second of the placeholder. If
                            // none is loaded, the press enters the clipper screen at once, and
                            // adsCount keeps its value, so the next press tries again.
                            if (adsCount >= adsA) {
                                if ((mInterstitialAd1_1 != null) || (mInterstitialAd1_2 != null) || (mInterstitialAd1_3 != null) || (mInterstitialAd1_4 != null)) {
                                    if (mInterstitialAd1_1 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                // The slot is read when this runs, one second later,
                                                // not at the moment of the press.
                                                mInterstitialAd1_1.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    } else if (mInterstitialAd1_2 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_2.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    } else if (mInterstitialAd1_3 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_3.show((Activity) getContext());

                                            }
                                        }, 1000);

                                        allPlayedTime = 0;

                                    } else if (mInterstitialAd1_4 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_4.show((Activity) getContext());

                                            }
                                        }, 1000);

                                        allPlayedTime = 0;

                                    }
                                } else {

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);

                                    action = 1;
                                    allPlayedTime = 0;

                                    clipperLoaded = false;
                                }

                            } else {

                                if (music)
                                    sp.play(sound_click, 1, 1, 1, 0, 1);

                                action = 1;
                                allPlayedTime = 0;

                                clipperLoaded = false;
                            }
                        }
                    // Policy button rectangle at the top-left, buttonR / 5 to buttonR + buttonR /
                    // 5 on both axes, e.g. 33 to 198; it opens a fixed document through
                    // openUrlViaChromeBrowser.
                    if ((touchX >= buttonR / 5) && (touchX <= buttonR + (buttonR / 5)))
                        if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {

                            openUrlViaChromeBrowser("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing");

                        }
                    // Both toggles share touchDebounce, so after either one flips, neither
                    // responds again until touchDebounce is back at 50. The x range excludes the
                    // left edge and includes the right one, e.g. above 882 up to 1047.
                    if (music)
                        if (touchDebounce >= 50)
                            if ((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5)))
                                if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {
                                    music = false;
                                    // Resetting touchDebounce here stops the !music block just
                                    // below from turning sound straight back on in this same
                                    // touch, because both blocks test the same rectangle.
                                    touchDebounce = 0;
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("MUSIC", false);
                                    editor.apply();
                                }
                    if (!music)
                        if (touchDebounce >= 50)
                            if ((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5)))
                                if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {
                                    music = true;
                                    touchDebounce = 0;
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("MUSIC", true);
                                    editor.apply();

                                    // Played only once music is true, so turning sound on clicks
                                    // and turning it off is silent.
                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                    // Same pattern one slot to the left, e.g. x above 684 up to 849 with buttonR
                    // 165.
                    if (vibrate)
                        if (touchDebounce >= 50)
                            if ((touchX > canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5) - buttonR - (buttonR / 5)))
                                if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {

                                    vibrate = false;
                                    // As with the sound toggle, resetting touchDebounce stops the
                                    // !vibrate block below from reversing this change in the same
                                    // touch.
                                    touchDebounce = 0;
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("VIBRATE", false);
                                    editor.apply();

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);

                                }
                    if (!vibrate)
                        if (touchDebounce >= 50)
                            if ((touchX > canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5) - buttonR - (buttonR / 5)))
                                if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {

                                    vibrate = true;
                                    touchDebounce = 0;
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("VIBRATE", true);
                                    editor.apply();

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                    // With the like button shown, the column holds the like button (y 231 to 396
                    // for buttonR 165) and, below it, the bitmap_fb button (429 to 594).
                    if (isLikeVisible){
                        if ((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5)))
                            if ((touchY >= buttonR / 5 + buttonR + (buttonR / 5)) && (touchY <= buttonR / 5 + buttonR + (buttonR / 5) + buttonR)) {

                                try {
                                    // Opens the store listing for appPackageName through the
                                    // market scheme, and falls back to the store's web page when
                                    // no app handles that scheme.
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }

                            }
                        if ((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5)))
                            if ((touchY >= buttonR / 5 + buttonR + (buttonR / 5) + buttonR  + (buttonR / 5)) && (touchY <= buttonR / 5 + buttonR + (buttonR / 5) + buttonR  + (buttonR / 5) + buttonR)) {

                                String facebookPageID = "000000000000000";

                                openFacebookPage(facebookPageID);
                            }
                    }
                    // Without the like button, the bitmap_fb button takes the like slot, y 231 to
                    // 396 for buttonR 165, as the draw code places it.
                    if (!isLikeVisible){
                        if ((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5)))
                            if ((touchY >= buttonR / 5 + buttonR + (buttonR / 5)) && (touchY <= buttonR / 5 + buttonR + (buttonR / 5) + buttonR)) {

                                String facebookPageID = "000000000000000";

                                openFacebookPage(facebookPageID);
                            }
                    }
                }

                // Left arrow hit box. It runs from the left edge to canvX / 16 + canvX / 30, about
                // 103 px on a 1080 px canvas, and spans canvX / 8 around the vertical middle.
                // touchDebounce >= 5 requires three callbacks since the last navigation.
                if ((action == 1) && (touchDebounce >= 5))
                    if ((touchX >= 0) && (touchX <= (canvX / 16) + (canvX / 30)))
                        if ((touchY >= (canvY / 2) - (canvX / 16)) && (touchY <= (canvY / 2) + (canvX / 16))) {

                            randomFon = false;

                            // lastscreen records the screen being left, so its frames can be
                            // recycled once the new one is decoded, and right tells the arrow-ad
                            // callbacks which way to move.
                            right = false;
                            lastscreen = screen;
                            isNewScreen = false;

                            adsCount++;

                            touchDebounce = 0;

                            // Past the threshold, with an arrow slot loaded, the first loaded slot
                            // in order 2_1 to 2_4 is shown and the screen change waits for its
                            // callback; otherwise the screen changes right away.
                            if (adsCount >= adsA){
                                if ((mInterstitialAd2_1 != null) || (mInterstitialAd2_2 != null) || (mInterstitialAd2_3 != null) || (mInterstitialAd2_4 != null)){
                                    if (mInterstitialAd2_1 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_1.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_2 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_2.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_3 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_3.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_4 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_4.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }
                                }
                                else {

                                    // Wraps from 1 to 31; any other screen, e.g. 5, goes down by
                                    // one to 4.
                                    if (screen == 1) {
                                        screen = 31;
                                    } else {
                                        screen--;
                                    }

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);

                                    // clipperLoaded false makes the next frame decode the new
                                    // screen if needed, and pila false leaves the new screen idle.
                                    clipperLoaded = false;
                                    pila = false;
                                }
                            }else {

                                if (screen == 1) {
                                    screen = 31;
                                } else {
                                    screen--;
                                }

                                if (music)
                                    sp.play(sound_click, 1, 1, 1, 0, 1);

                                clipperLoaded = false;
                                pila = false;
                            }
                        }

                // Right arrow hit box, mirrored: from canvX - canvX / 30 - canvX / 16 to the edge,
                // e.g. 976.5 to 1080, with the same vertical span as the left one.
                if ((action == 1) && (touchDebounce >= 5))
                    if ((touchX >= canvX - (canvX / 30) - (canvX / 16)) && (touchX <= canvX))
                        if ((touchY >= (canvY / 2) - (canvX / 16)) && (touchY <= (canvY / 2) + (canvX / 16))) {

                            randomFon = false;

                            adsCount++;

                            right = true;
                            lastscreen = screen;
                            isNewScreen = false;

                            touchDebounce = 0;

                            if (adsCount >= adsA){
                                if ((mInterstitialAd2_1 != null) || (mInterstitialAd2_2 != null) || (mInterstitialAd2_3 != null) || (mInterstitialAd2_4 != null)){
                                    if (mInterstitialAd2_1 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_1.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_2 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_2.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_3 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_3.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd2_4 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd2_4.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }
                                }
                                else {

                                    // Wraps from 31 to 1.
                                    if (screen == 31) {
                                        screen = 1;
                                    } else {
                                        screen++;
                                    }

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);

                                    clipperLoaded = false;
                                    pila = false;
                                }
                            }else {

                                if (screen == 31) {
                                    screen = 1;
                                } else {
                                    screen++;
                                }

                                if (music)
                                    sp.play(sound_click, 1, 1, 1, 0, 1);

                                clipperLoaded = false;
                                pila = false;
                            }
                        }

                // Starts the clipper on a touch in the central area: x within canvX / 3 of the
                // middle, and y at least canvY / 16 from the top and the bottom, e.g. 180 to 900
                // by 120 to 1800 on a 1080 x 1920 canvas. It needs allPlayedTime >= 4 and the
                // clipper idle.
                if ((action == 1) && (allPlayedTime >= 4))
                        if (!pila){
                            if (((touchX >= (canvX / 2) - (canvX / 3)) && (touchX <= (canvX / 2) + (canvX / 3))))
                                if ((touchY <= canvY - (canvY / 16)) && (touchY >= canvY / 16)) {

                                    if (music){
                                        // Looping and multi-phase screens start their sound here
                                        // with loop -1, which repeats until stopped; the two-frame
                                        // screens get their sound from onDraw when frame 2 first
                                        // appears.
                                        if ((screen == 1) || (screen == 2) || (screen == 5) || (screen == 6) || (screen == 7) || (screen == 10) || (screen == 11) || (screen == 12) || (screen == 13) || (screen == 14) || (screen== 15) || (screen== 18) || (screen == 19) || (screen == 20) || (screen == 21) || (screen == 22) || (screen == 23) || (screen == 24) || (screen == 26)) {

                                            sp.play(clipperSounds[screen - 1], 1, 1, 1, -1, 1);

                                            // soundStop keeps the second stream's ID, which is the
                                            // one the release handler stops.
                                            soundStop = sp.play(clipperSounds[screen - 1], 1, 1, 1, -1, 1);
                                        }
                                    }

                                    // Starting at 0 puts the animation in its first phase on the
                                    // next frame.
                                    elapsedTime = 0;
                                    pila = true;
                                }
                        }

                // The exit button uses the same rectangle as the menu's sound toggle, e.g. x above
                // 882 up to 1047 and y 33 to 198.
                if ((action == 1) && (allPlayedTime >= 4))
                    if (((touchX > canvX - buttonR - (buttonR / 5)) && (touchX <= canvX - (buttonR / 5))))
                        if ((touchY >= buttonR / 5) && (touchY <= buttonR + (buttonR / 5))) {

                            randomFon = false;
                            // targetAction 0 sends a menu-slot ad back to the menu; the rest
                            // mirrors the start button, but without resetting touchDebounce.
                            targetAction = 0;

                            adsCount++;

                            if (adsCount >= adsA){
                                if ((mInterstitialAd1_1 != null) || (mInterstitialAd1_2 != null) || (mInterstitialAd1_3 != null) || (mInterstitialAd1_4 != null)){
                                    if (mInterstitialAd1_1 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_1.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd1_2 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_2.show((Activity) getContext());

                                            }
                                        }, 1000);
                                    }else if (mInterstitialAd1_3 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_3.show((Activity) getContext());

                                            }
                                        }, 1000);

                                        allPlayedTime = 0;

                                    }else if (mInterstitialAd1_4 != null) {
                                        action = 3;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {

                                                mInterstitialAd1_4.show((Activity) getContext());

                                            }
                                        }, 1000);

                                        allPlayedTime = 0;

                                    }
                                }
                                else {

                                    if (music)
                                        sp.play(sound_click, 1, 1, 1, 0, 1);

                                    // Back to the menu directly. The menu bitmaps were recycled on
                                    // entry, so the menu frame decodes them again, and
                                    // clipperLoaded false makes the next clipper entry recheck its
                                    // frames.
                                    action = 0;
                                    allPlayedTime = 0;

                                    clipperLoaded = false;
                                }
                            }else {

                                if (music)
                                    sp.play(sound_click, 1, 1, 1, 0, 1);

                                action = 0;
                                allPlayedTime = 0;

                                clipperLoaded = false;
                            }
                        }

                // Requests a redraw so the change shows without waiting for the next callback.
                postInvalidate();

                break;
            }

            // Only the second pointer going down triggers a redraw; it changes no state.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (actionIndex == 1) {

                    postInvalidate();
                }
                break;
            }

            // No break follows, so ACTION_UP runs on into the ACTION_POINTER_UP block, and lifting
            // the last finger stops the clipper.
            case MotionEvent.ACTION_UP: {

                postInvalidate();

            }

            case MotionEvent.ACTION_POINTER_UP: {

                // Releasing any finger stops the clipper: the animation returns to idle, the
                // stream in soundStop stops, and clipperLoaded false makes the next frame reset
                // elapsedTime again.
                pila = false;
                elapsedTime = 0;
                sp.stop(soundStop);

                clipperLoaded = false;

                postInvalidate();

            }
        }

        // The view consumes every event, so it keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Recycles the decoded menu bitmaps and clears startLoaded, so the next menu frame decodes and
     * scales them again.
     */
    private void actionStartRecycle() {

        startLoaded = false;

        bitmap_fb.recycle();
        bitmap_fon.recycle();
        bitmap_like.recycle();
        bitmap_start.recycle();

        bitmap_sound_on.recycle();
        bitmap_sound_off.recycle();

    }

    /**
     * Opens url in an app chosen from those that handle it: the last handler whose package is
     * chromePackageName or whose lowercased package name contains "browser", and otherwise the
     * first handler. An empty url returns at once, and any exception is printed instead of thrown.
     */
    private void openUrlViaChromeBrowser (String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            String chromePackageName = "com.android.chrome";
            String defaultBrowserPackageName = "";
            List<String> packageNames = new ArrayList<String>();
            // Each match overwrites the previous one, so when there are several candidates the
            // last in query order wins.
            for (ResolveInfo rInfo : list) {
                String packageName = rInfo.activityInfo.packageName;
                packageNames.add(packageName);
                if (packageName.equals(chromePackageName) || packageName.toLowerCase().contains("browser")) {
                    defaultBrowserPackageName = packageName;
                }
            }
            if (TextUtils.isEmpty(defaultBrowserPackageName) && !packageNames.isEmpty()) {
                defaultBrowserPackageName = packageNames.get(0);
            }
            intent.setPackage(defaultBrowserPackageName);
            getContext().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the page for FACEBOOK_PAGE_ID in the app whose package is checked below, when that app
     * is installed and enabled; otherwise it opens the web address in any handler, and shows a
     * toast if nothing can open it.
     */
    private void openFacebookPage(String FACEBOOK_PAGE_ID)
    {
        String facebookUrl = "https://www.facebook.com/groups/" + FACEBOOK_PAGE_ID;
        String newUrl;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; that
            // case and the disabled case both jump to the web fallback.
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if(!applicationInfo.enabled){
                throw new Exception("Facebook is disabled");
            }
            // The deep-link form depends on the installed app's versionCode: at or above the
            // threshold the web address is wrapped in a modal link, and below it a page link by ID
            // is used.
            if (getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850){
                newUrl = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                newUrl = "fb://page/" + FACEBOOK_PAGE_ID;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure above, including the lack of a handler for the deep link, ends up here
            // and retries with the plain web address.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            } catch (ActivityNotFoundException e1) {
                // Shown only when no activity can open the web address either.
                Toast.makeText(getContext(), " You can't "+"to open " + "Facebook", Toast.LENGTH_LONG).show();
            }
        }
    }

}
