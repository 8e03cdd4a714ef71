/*
 * Robolectric tests that launch MainActivity and take DrawView as the first child of its
 * FrameLayout. They then check pixel colours, DrawView fields, shared preferences, SoundPool
 * playbacks, vibrator state, toasts and started intents. Ads come from the stub SDK, whose loads
 * and banner are delivered as tasks on the paused main looper, so only idle() and frames() make
 * them arrive. clearAds() empties every interstitial slot, so a navigation that is due an ad
 * happens at once instead of waiting for one.
 */
package com.quavavo.hairdress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Drives the real DrawView inside MainActivity as a user would: frames are drawn into a
 * 1080 x 1920 canvas, the callback each frame posts is run, and touches land where the buttons are
 * drawn (buttons are 165 px there).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Colours of the placeholder art, read back from the drawn frame.
    static final int FON1 = 0xFF37474F, FON_AD = 0xFF212121, SOUND_ON = 0xFF43A047,
            SOUND_OFF = 0xFFB71C1C, VIBRATE_ON = 0xFF1565C0, VIBRATE_OFF = 0xFFE65100,
            LIKE = 0xFFF9A825, GROUP = 0xFF3949AB;
    /** Colour of clipper frame k at index k. */
    static final int[] FRAME = {0, 0xFF607D8B, 0xFFE53935, 0xFFFB8C00, 0xFF8E24AA};
    /**
     * Must match the address DrawView opens for the privacy button; policyOpensInAChosenBrowser
     * compares the started intent with it.
     */
    static final String POLICY = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing";
    static final String GROUP_URL = "https://www.facebook.com/groups/000000000000000";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    DrawView view;
    /**
     * One bitmap is reused by every frame, so color() reads whatever the last draw left;
     * assertions on colour must follow a frames() call.
     */
    final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);

    /**
     * Nulls all eight interstitial slots; a later requestNewInterstitial call fills a slot again,
     * as dueAdWithNoneLoadedWaitsForTheNextNavigation shows.
     */
    void clearAds() {
        view.mInterstitialAd1_1 = view.mInterstitialAd1_2 = null;
        view.mInterstitialAd1_3 = view.mInterstitialAd1_4 = null;
        view.mInterstitialAd2_1 = view.mInterstitialAd2_2 = null;
        view.mInterstitialAd2_3 = view.mInterstitialAd2_4 = null;
    }

    void launch() {
        // setup() runs create, start and resume, so the activity is in the foreground, which the
        // stub interstitial needs before it will show.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // android.R.id.content holds the FrameLayout built in onCreate; DrawView is its child 0
        // and the banner its child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view = (DrawView) layout.getChildAt(0);
        // Runs tasks already posted to the main looper without moving the clock forward.
        idle(0);
    }

    /**
     * The game keeps MUSIC, VIBRATE and OPENVAL here; Robolectric gives each test a fresh, empty
     * store.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Draws n frames and runs the callback each posts; returns the clipper frame seen in each. */
    int[] frames(int n) {
        int[] seen = new int[n];
        for (int i = 0; i < n; i++) {
            view.draw(canvas);
            seen[i] = -1;
            // Identifies the clipper image by the colour of the single pixel at (400, 500); a
            // frame that matches no FRAME colour records -1.
            for (int k = 1; k < FRAME.length; k++) if (color(400, 500) == FRAME[k]) seen[i] = k;
            // These 2 ms run the callback that this draw posted, and the tests count game time in
            // such callbacks.
            idle(2);
        }
        return seen;
    }

    static void idle(long ms) {
        // Moves Robolectric's paused main looper ahead by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int color(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    void event(int action, float x, float y) {
        // Down time, event time and meta state are all 0, so DrawView gets only the action and the
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        // No frame and no looper time pass between the down and the up.
        event(MotionEvent.ACTION_DOWN, x, y);
        event(MotionEvent.ACTION_UP, x, y);
    }

    void enterGame() {
        // The first frame draws the menu; the centre tap is the start button, and three callbacks
        // then pass the wait after entering, where
        // clipperNeedsTwoCallbacksAfterEnteringAndSettingsSilenceIt shows that one is too few.
        frames(1);
        tap(540, 960);
        frames(3);
    }

    void arrow(boolean right, int times) {
        for (int i = 0; i < times; i++) {
            // The left arrow is at x 60 and the right one at x 1020, both at mid-height; the three
            // frames after each tap let the wait that follows a navigation pass before the next
            // tap.
            tap(right ? 1020 : 60, 960);
            frames(3);
        }
    }

    int played(int rawId) {
        // Counts playbacks of the raw resource on the game's SoundPool, as recorded by its
        // Robolectric shadow.
        return shadowOf(view.sp).getResourcePlaybacks(rawId).size();
    }

    Intent started() {
        // Pops the next started intent off the shadow's queue, so each call consumes one; it gives
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsMenu() throws Exception {
        // With MUSIC false the sound icon shows SOUND_OFF, while VIBRATE, which is not set, shows
        // VIBRATE_ON; exitGoesBackToMenu sees SOUND_ON with nothing set, so both default to on.
        prefs().edit().putBoolean("MUSIC", false).commit();
        launch();
        frames(1);

        assertEquals(0, view.action);
        assertEquals(FON1, color(540, 1900));
        assertEquals(SOUND_OFF, color(890, 45));
        assertEquals(VIBRATE_ON, color(692, 45));
        // The first launch counts as one opening.
        assertEquals(1, prefs().getInt("OPENVAL", 0));
        // Writes the drawn menu to target/menu.png for inspection; nothing is asserted on the
        // file.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void bannerLoadsOnFirstFrameAndStays() {
        launch();
        AdView banner = (AdView) ((ViewGroup) view.getParent()).getChildAt(1);
        // No background means the stub's banner load has not been delivered yet.
        assertNull(banner.getBackground());

        // This first frame makes DrawView ask for the banner, and the 2 ms idle inside frames()
        // delivers the stub load.
        frames(1);
        assertNotNull(banner.getBackground());
        enterGame();
        // Expects 50 dp in pixels at the test density, within 0.5 to allow for the int cast in the
        // stub's onMeasure.
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, banner.getHeight(), 0.5);
        // Bottom gravity puts the banner's bottom edge on the bottom of the FrameLayout, which
        // DrawView fills.
        assertEquals(view.getHeight(), banner.getBottom());
    }

    /** Switches the menu toggle at x off, then on again once its wait of 25 callbacks is over. */
    void toggleTwice(int x, String key, int offColor, int onColor) {
        for (boolean on : new boolean[] {false, true}) {
            // y 115 is the row of the sound and vibrate buttons; their icons are drawn 70 px to
            // the left, at y 45.
            tap(x, 115);
            // The default is the opposite of the expected value, so a missing key fails the check.
            assertEquals(on, prefs().getBoolean(key, !on));
            frames(1);
            assertEquals(on ? onColor : offColor, color(x - 70, 45));
            // With the frame above this makes 25 callbacks since the tap, which ends the wait
            // before the next tap.
            frames(24);
        }
    }

    @Test
    public void soundToggleWaitsThenSwitchesAndIsKept() {
        launch();
        frames(24);
        // Only 24 callbacks have passed since launch, so the wait is not over; this tap changes
        // nothing and leaves MUSIC unset.
        tap(960, 115);
        assertFalse(prefs().contains("MUSIC"));

        // The 25th callback ends the wait.
        frames(1);
        toggleTwice(960, "MUSIC", SOUND_OFF, SOUND_ON);
        // There is one click for two switches, where the vibrate test, with sound on throughout,
        // hears two: one of the sound switches is silent, and the tap ignored during the wait
        // plays nothing.
        assertEquals(1, played(R.raw.click));
    }

    @Test
    public void vibrateToggleSwitchesAndIsKept() {
        launch();
        // After 25 callbacks the wait is over, so the first tap in toggleTwice is taken.
        frames(25);
        toggleTwice(765, "VIBRATE", VIBRATE_OFF, VIBRATE_ON);
        assertEquals(2, played(R.raw.click));
    }

    @Test
    public void startButtonEntersScreenOne() {
        launch();
        frames(1);
        tap(540, 960);

        assertEquals(1, view.action);
        assertEquals(1, played(R.raw.click));
        // The first frame after starting already shows clipper frame 1.
        assertArrayEquals(new int[] {1}, frames(1));
        assertEquals(1, view.screen);
    }

    @Test
    public void clipperRunsWhileTouchedAndStopsOnLift() {
        launch();
        enterGame();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // The down on the clipper area starts sound_01 at once, before any frame is drawn.
        event(MotionEvent.ACTION_DOWN, 540, 960);
        assertTrue(played(R.raw.sound_01) > 0);
        // While held, this clipper cycles 2, 2, 3; frame 1 is its resting image.
        assertArrayEquals(new int[] {2, 2, 3, 2, 2, 3}, frames(6));
        // The shadow reports the duration of the last vibration, 200 ms for this clipper.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        event(MotionEvent.ACTION_UP, 540, 960);
        // After the up the clipper is back on frame 1 from the very next frame.
        assertArrayEquals(new int[] {1, 1}, frames(2));
    }

    @Test
    public void clipperNeedsTwoCallbacksAfterEnteringAndSettingsSilenceIt() {
        prefs().edit().putBoolean("MUSIC", false).putBoolean("VIBRATE", false).commit();
        launch();
        frames(1);
        tap(540, 960);
        frames(1);
        event(MotionEvent.ACTION_DOWN, 540, 960);
        // Only one callback has passed since entering, so this down is ignored and the clipper
        // stays on frame 1.
        assertArrayEquals(new int[] {1}, frames(1));

        // The frame above made two callbacks since entering, so this second down is taken.
        event(MotionEvent.ACTION_DOWN, 540, 960);
        assertArrayEquals(new int[] {2, 2, 3}, frames(3));
        // With MUSIC and VIBRATE false the clipper still animates, but it plays no sound and does
        // not vibrate.
        assertEquals(0, played(R.raw.sound_01));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void twoFrameClipperSoundsAndBuzzesOnceEachSwitch() {
        launch();
        clearAds();
        enterGame();
        // With no ads the two taps step at once, from screen 1 to 3.
        arrow(true, 2);
        assertEquals(3, view.screen);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        event(MotionEvent.ACTION_DOWN, 540, 960);
        // This clipper holds frame 1 for the first six callbacks and plays nothing during them.
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1}, frames(6));
        assertEquals(0, played(R.raw.sound_03));
        // On the seventh callback it switches to frame 2, plays sound_03 and vibrates for 150 ms.
        assertArrayEquals(new int[] {2}, frames(1));
        int once = played(R.raw.sound_03);
        assertTrue(once > 0);
        assertEquals(150, shadowOf(vibrator).getMilliseconds());

        // The cycle is ten callbacks long: frame 2 for four, counting the one above, then frame 1
        // for six, with no new sound.
        assertArrayEquals(new int[] {2, 2, 2, 1, 1, 1, 1, 1, 1}, frames(9));
        assertEquals(once, played(R.raw.sound_03));
        frames(1);
        // The next switch to frame 2 plays the sound again, which doubles the count.
        assertEquals(2 * once, played(R.raw.sound_03));
    }

    @Test
    public void multiPhaseClippersRunTheirPhases() {
        launch();
        clearAds();
        enterGame();
        // Three left steps from screen 1 wrap to 31 and then go to 30 and 29.
        arrow(false, 3);
        assertEquals(29, view.screen);
        event(MotionEvent.ACTION_DOWN, 540, 960);
        // Screen 29 shows frame 2 for three callbacks, 3 for two and 1 for four, then starts over
        // at 2.
        assertArrayEquals(new int[] {2, 2, 2, 3, 3, 1, 1, 1, 1, 2}, frames(10));
        event(MotionEvent.ACTION_UP, 540, 960);

        // Thirteen right steps from 29 pass 30 and 31, wrap to 1 and go on to 11.
        arrow(true, 13);
        assertEquals(11, view.screen);
        event(MotionEvent.ACTION_DOWN, 540, 960);
        // Screen 11 adds a fourth phase: 2 for three callbacks, 3 for two, 4 for three, 1 for two,
        // then 2 again.
        assertArrayEquals(new int[] {2, 2, 2, 3, 3, 4, 4, 4, 1, 1, 2}, frames(11));
        assertTrue(played(R.raw.sound_11) > 0);
    }

    @Test
    public void arrowsWrapAndFreeTheScreenLeft() {
        launch();
        enterGame();
        // The second navigation shows an ad; its dismissal steps left from 1 and restarts the
        // count.
        tap(60, 960);
        // The ad comes 2000 ms after the tap; idle(1999) in arrowAdShowsPlaceholderThenAdThenSteps
        // still sees action 3.
        idle(2000);
        assertEquals(31, view.screen);
        // Screen 1's clipper is still held until the next frame, which recycles its bitmap and
        // clears isClipper[0].
        assertTrue(view.isClipper[0]);
        frames(1);
        assertTrue(view.bitmap_clipper1_1.isRecycled());
        assertFalse(view.isClipper[0]);

        clearAds();
        frames(1);
        // This tap, only one callback after the ad, is ignored.
        tap(1020, 960);
        assertEquals(31, view.screen);
        frames(1);
        tap(1020, 960);
        assertEquals(1, view.screen);
        assertArrayEquals(new int[] {1, 1, 1}, frames(3));
        tap(1020, 960);
        assertEquals(2, view.screen);
    }

    @Test
    public void exitGoesBackToMenu() {
        launch();
        enterGame();
        // An ad first, so that the count restarts and exit is not due for one.
        arrow(true, 1);
        idle(2000);
        frames(3);
        // The exit button sits at (960, 115), where the sound toggle is on the menu.
        tap(960, 115);

        assertEquals(0, view.action);
        frames(1);
        assertEquals(FON1, color(540, 1900));
        // Back on the menu the sound icon is SOUND_ON, since no preference was set.
        assertEquals(SOUND_ON, color(890, 45));
    }

    @Test
    public void arrowAdShowsPlaceholderThenAdThenSteps() {
        launch();
        enterGame();
        // Kept so that the test can check the shown ad is replaced by a new load.
        InterstitialAd shown = view.mInterstitialAd2_1;
        tap(1020, 960);

        // Action 3 is the wait before the ad; the screen stays 1 until the ad has been dismissed.
        assertEquals(3, view.action);
        idle(1999);
        assertEquals(3, view.action);
        assertEquals(1, view.screen);
        frames(1);
        // frames() draws before it idles, so the frame still shows the placeholder; the 2 ms that
        // follow reach the 2000 ms mark, when the ad is shown and dismissed, and the game goes
        // back to action 1 on screen 2.
        assertEquals(FON_AD, color(540, 1900));
        assertEquals(1, view.action);
        assertEquals(2, view.screen);
        // After dismissal a new ad is requested, and its load arrives within the same idle.
        assertTrue(view.mInterstitialAd2_1 != shown && view.mInterstitialAd2_1 != null);

        frames(3);
        tap(1020, 960);
        // Right after an ad the count starts again, so this navigation steps at once with no ad.
        assertEquals(3, view.screen);
    }

    @Test
    public void exitAdGoesBackToMenu() {
        launch();
        enterGame();
        // Exit is the second navigation after entering, so an ad is due; action 0 follows its
        // dismissal.
        tap(960, 115);
        assertEquals(3, view.action);
        idle(2000);
        assertEquals(0, view.action);
        frames(1);
        assertEquals(FON1, color(540, 1900));
    }

    @Test
    public void adThatFailsToShowStillGoesOnAndReloads() {
        launch();
        enterGame();
        tap(960, 115);
        // While paused the stub's show fails, yet the game still returns to the menu and
        // mInterstitialAd1_1 holds an ad afterwards.
        controller.pause();
        idle(2000);
        assertEquals(0, view.action);
        assertNotNull(view.mInterstitialAd1_1);

        controller.resume();
        frames(1);
        assertEquals(FON1, color(540, 1900));
    }

    @Test
    public void dueAdWithNoneLoadedWaitsForTheNextNavigation() {
        launch();
        enterGame();
        clearAds();
        tap(960, 115);
        // An ad is due but none is loaded, so exit acts at once and action 3 never starts.
        assertEquals(0, view.action);

        view.requestNewInterstitial1_1();
        frames(1);
        // With a slot filled again, the due ad comes with the next navigation, the start button.
        tap(540, 960);
        assertEquals(3, view.action);
        idle(2000);
        assertEquals(1, view.action);
    }

    @Test
    public void policyOpensInAChosenBrowser() {
        launch();
        frames(1);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(POLICY));
        pm.addResolveInfoForIntent(view, resolver("com.example.first"));
        pm.addResolveInfoForIntent(view, resolver("com.example.second"));
        // (115, 115) is the privacy button; with two handlers and neither of the later preferred
        // packages, the first one listed is chosen.
        tap(115, 115);
        Intent opened = started();
        assertEquals(POLICY, opened.getDataString());
        assertEquals("com.example.first", opened.getPackage());

        pm.addResolveInfoForIntent(view, resolver("org.example.Browser"));
        pm.addResolveInfoForIntent(view, resolver("com.example.third"));
        tap(115, 115);
        // Once org.example.Browser resolves it is picked, although com.example.first comes first,
        // and com.android.chrome is then picked over all of them.
        assertEquals("org.example.Browser", started().getPackage());
        pm.addResolveInfoForIntent(view, resolver("com.android.chrome"));
        tap(115, 115);
        assertEquals("com.android.chrome", started().getPackage());
    }

    static ResolveInfo resolver(String packageName) {
        // Carries only a package and an activity name, which is enough for the shadow package
        // manager to list it as a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".View";
        return info;
    }

    @Test
    public void likeShowsFromFourthOpeningAndFallsBackToTheWeb() {
        // OPENVAL 2 makes this launch the third opening, so only GROUP is drawn at (890, 240).
        prefs().edit().putInt("OPENVAL", 2).commit();
        launch();
        frames(1);
        assertEquals(GROUP, color(890, 240));

        // The fourth launch draws LIKE at (890, 240) and moves GROUP down to y 440, so (960, 310)
        // is now the like button.
        launch();
        frames(1);
        assertEquals(LIKE, color(890, 240));
        assertEquals(GROUP, color(890, 440));
        tap(960, 310);
        // Robolectric records the market intent even with no handler, because it does not check
        // activities by default.
        assertEquals("market://details?id=com.quavavo.hairdress", started().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.quavavo.hairdress";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), resolver("com.example.web"));
        // With activity checks on, starting the market intent throws, so the game falls back to
        // the web address, which now has a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(960, 310);
        assertEquals(web, started().getDataString());
    }

    @Test
    public void groupOpensTheWebPage() {
        launch();
        frames(1);
        // Below the fourth opening (960, 310) is the group button; with no Facebook app installed
        // it opens GROUP_URL.
        tap(960, 310);
        assertEquals(GROUP_URL, started().getDataString());
    }

    @Test
    public void groupUsesTheAppWhenEnabledAndToastsWhenNothingOpens() {
        launch();
        frames(1);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Version code 3002850 gives the facewebmodal link, and 3002849, one lower, gives the page
        // link with the group id.
        app.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(app);
        tap(960, 310);
        assertEquals("fb://facewebmodal/f?href=" + GROUP_URL, started().getDataString());

        app.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(app);
        tap(960, 310);
        assertEquals("fb://page/000000000000000", started().getDataString());

        // A disabled app is not used, and the web address opens.
        app.applicationInfo.enabled = false;
        shadowOf(activity.getPackageManager()).installPackage(app);
        tap(960, 310);
        assertEquals(GROUP_URL, started().getDataString());

        // With activity checks on the web intent fails too, so nothing is started and a toast is
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(960, 310);
        assertNull(started());
        assertEquals(" You can't to open Facebook", ShadowToast.getTextOfLatestToast());
    }
}
