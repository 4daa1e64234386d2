/*
 * Exercises the main menu screen: each tile must start its screen, location tiles must first ask
 * for fine location through a dialog, the flashlight must switch the torch (camera2, or the legacy
 * Camera at SDK 22) with a sound, voice navigation must turn spoken text into a geo search, and
 * back must show a rating prompt or an exit dialog holding a native ad. Each test builds fresh
 * MainActivity instances with start(); shared preferences outlive each instance, which is how open
 * counts and rating choices carry from one start() to the next. opened() reads started intents and
 * handler() registers apps that resolve VIEW intents.
 */
package com.vellatec.livemap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AudienceNetworkAds;
import com.vellatec.livemap.Area.Map;
import com.vellatec.livemap.SpeedMeter.Activity_SpeedMeter;
import com.vellatec.livemap.compass.Activity_compass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION, COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String opened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Explicit intents are reported by target class name and implicit ones by data URI, so one
        // assertion form fits both tiles and links.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    /** An installed app whose activity views URIs of the scheme. */
    static void handler(Application app, String pkg, String scheme) {
        // The activity is named pkg + ".Main", so handlers for different packages never collide.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity a = start();
        // Tiles and screens are paired by index; a new tile needs its expected screen at the same
        // position.
        View[] tiles = {a.llStreetView, a.llNearBy, a.llSevenWonders, a.llFamousPlaces, a.llUsaFamous, a.llAusPlaces, a.llCompass, a.llAreaCalculate};
        Class<?>[] screens = {Activity_HomeMap.class, Activity_NearBy.class, Activity_worlds_wonder.class, Activity_Famous_Places.class,
                Activity_USA_Places.class, Activity_AUS_Places.class, Activity_compass.class, Map.class};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            assertEquals(screens[i].getName(), opened(a));
        }
    }

    @Test
    public void permissionTilesAskForMissingOnesThenOpen() {
        // Only coarse location is granted, so each of the three tiles finds fine location missing
        // and shows an explanation dialog whose positive button requests FINE with code 84.
        shadowOf(app).grantPermissions(COARSE);
        MainActivity a = start();
        for (View tile : new View[]{a.llMyLocation, a.llFavLocation, a.llSpeedometer}) {
            tile.performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            assertEquals(84, r.requestCode);
            assertArrayEquals(new String[]{FINE}, r.requestedPermissions);
        }
        // Drains every intent started so far; each must be implicit (no component), so none of the
        // three screens opened while fine location was missing.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
        a.llMyLocation.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; no request is made and nothing starts.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once fine location is held, each tile starts its screen directly with no dialog.
        shadowOf(app).grantPermissions(FINE);
        a.llMyLocation.performClick();
        assertEquals(Activity_MyLocation.class.getName(), opened(a));
        a.llFavLocation.performClick();
        assertEquals(Activity_FavoritePlace.class.getName(), opened(a));
        a.llSpeedometer.performClick();
        assertEquals(Activity_SpeedMeter.class.getName(), opened(a));
    }

    @Test
    public void flashlightTurnsTorchOnThenOffWithSound() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        ArrayList<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every player reports a 100 ms duration so it can be prepared and started; the create
        // listener collects each player's shadow in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        MainActivity a = start();
        CameraManager cameras = a.getSystemService(CameraManager.class);
        // Camera "0" is added after start() and before the click, so the click finds it.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        a.llFlashlight.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        a.llFlashlight.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // The second click creates a second player: one sound per switch.
        assertEquals(2, sounds.size());
    }

    @Test
    public void legacyFlashlightReleasesTheCameraWhenTheScreenCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 only for the click, so the legacy Camera path runs; finally
        // restores the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            screen.get().llFlashlight.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Camera camera = screen.get().camera;
        // Flash mode torch shows the legacy path opened the camera and left it lit; destroying the
        // screen must then release it.
        assertEquals("torch", camera.getParameters().getFlashMode());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void flashlightAsksForCameraAndWarnsWithoutFlash() {
        // Without the camera permission, the click requests CAMERA with code 1.
        MainActivity a = start();
        a.llFlashlight.performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, r.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, r.requestedPermissions);

        // Permission is now held but the flash feature was never declared, so the click shows an
        // alert instead of switching.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.llFlashlight.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Sorry, your device doesn't support flash light!", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void voiceNavigateSearchesTheSpokenTextInMaps() {
        MainActivity a = start();
        // While unresolved intents throw, the recognizer cannot start and a toast shows; turning
        // the check off lets it start with request code 1234.
        shadowOf(app).checkActivities(true);
        a.llVoiceNavigate.performClick();
        assertEquals("Voice search is not available on this device", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        a.llVoiceNavigate.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1234, asked.requestCode);
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", asked.intent.getAction());
        ArrayList<String> spoken = new ArrayList<>();
        spoken.add("Eiffel Tower");
        Intent result = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", spoken);

        // Unresolved intents throw again before the result arrives, and no app handles geo yet, so
        // the search ends in the install toast.
        shadowOf(app).checkActivities(true);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("Please install a maps application", ShadowToast.getTextOfLatestToast());

        handler(app, "org.other.maps", "geo");
        // The same result is delivered again directly after each handler change, giving the geo
        // query geo:0,0?q= followed by the spoken text.
        a.onActivityResult(1234, Activity.RESULT_OK, result);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("geo:0,0?q=Eiffel Tower", search.getDataString());
        // With only another app handling geo the search carries no package; once the Maps package
        // handles geo it is aimed at that package.
        assertNull(search.getPackage());

        handler(app, "com.google.android.apps.maps", "geo");
        a.onActivityResult(1234, Activity.RESULT_OK, result);
        search = shadowOf(a).getNextStartedActivity();
        assertEquals("geo:0,0?q=Eiffel Tower", search.getDataString());
        assertEquals("com.google.android.apps.maps", search.getPackage());
    }

    @Test
    public void menuOpensPolicyAndStorePage() {
        MainActivity a = start();
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_policy));
        // Unresolved intents do not throw yet, so the policy link starts with no handler
        // registered.
        assertEquals("http://app-publisher.example/live-maps/privacy_policy.html", opened(a));

        shadowOf(app).checkActivities(true);
        // With only an http handler, Rate opens the web store page; after a market handler is
        // added, Rate uses the market URI.
        handler(app, "com.browser", "http");
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_Rate));
        assertEquals("http://play.google.com/store/apps/details?id=com.vellatec.livemap", opened(a));
        handler(app, "com.store", "market");
        shadowOf(a).clickMenuItem(R.id.action_Rate);
        assertEquals("market://details?id=com.vellatec.livemap", opened(a));
    }

    private AlertDialog backToRatePrompt(MainActivity a) {
        // Back must show the rating prompt here, so the caller has to arrange the open count
        // first.
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("How would you rate this app? Touch on star to rate.", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    private ArrayList<View> stars(Dialog d) {
        ArrayList<View> stars = new ArrayList<>();
        // Stars are found by their text; exactly five are expected, so index 4 is the highest
        // rating.
        d.getWindow().getDecorView().findViewsWithText(stars, "★", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(5, stars.size());
        return stars;
    }

    @Test
    public void backAfterTwoOpensOffersRatingAndFiveStarsStopIt() {
        // This discarded start() only raises the open count stored in ratePref so that the next
        // instance's back press shows the prompt; the low-rating test seeds that count with 1
        // instead.
        start();
        MainActivity a = start();
        Dialog d = backToRatePrompt(a);
        stars(d).get(4).performClick();
        assertFalse(d.isShowing());
        // Five stars close the prompt, set naverOpen, open the market page and thank the user by
        // toast.
        assertTrue(a.preferences.getBoolean("naverOpen", false));
        assertEquals("market://details?id=com.vellatec.livemap", opened(a));
        assertEquals("Please rate us on play store. Thanks for your love & support.", ShadowToast.getTextOfLatestToast());

        start();
        // Two more starts later, back shows the exit dialog with its exit button, not the prompt,
        // once naverOpen is set.
        start().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btExit).isShown());
    }

    @Test
    public void lowRatingMailsSupportAndDisablesThePrompt() {
        // Storing open as 1 stands for one earlier launch, so a single start() reaches the prompt.
        app.getSharedPreferences("ratePref", 0).edit().putLong("open", 1).commit();
        MainActivity a = start();
        Dialog d = backToRatePrompt(a);
        for (View star : stars(d)) {
            // Every star starts in the same colour, 0xFF0000FF, before any is chosen.
            assertEquals(0xFF0000FF, ((TextView) star).getCurrentTextColor());
        }
        assertTrue(shadowOf(d).isCancelable());
        // Index 1 is the second star; a low rating starts a SENDTO mail intent, leaves naverOpen
        // false and stores disabled in rateDialog.
        stars(d).get(1).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertFalse(a.preferences.getBoolean("naverOpen", false));
        assertTrue(app.getSharedPreferences("rateDialog", 0).getBoolean("disabled", false));

        start();
        start().onBackPressed();
        // After disabled is stored, later back presses must leave no prompt showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitDialogHoldsNativeAdCancelClosesExitFinishes() {
        MainActivity a = start();
        // Start initialises the ad SDK and shows the banner, since the default shadow reports an
        // active network.
        assertTrue(AudienceNetworkAds.isInitialized(app));
        assertEquals(View.VISIBLE, a.adsLayout.getVisibility());
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup ad = d.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The exit dialog hosts the activity's nativeAdView as the first child of its container;
        // cancel must detach it so the view can be attached again on the next back press.
        assertEquals(a.nativeAdView, ad.getChildAt(0));
        d.findViewById(R.id.btCancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(0, ad.getChildCount());

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btExit).performClick();
        // The exit button finishes the activity rather than only closing the dialog.
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutNetworkBannerHidesAndExitDialogHasNoAd() {
        // No active network: the banner stays hidden and the exit dialog's ad container is GONE.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity a = start();
        assertEquals(View.GONE, a.adsLayout.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.native_ad_container).getVisibility());
    }
}
