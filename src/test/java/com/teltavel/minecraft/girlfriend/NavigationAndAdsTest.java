/*
 * Robolectric tests of the main screen's menu navigation, the interstitial ad around the map page
 * and the apply button, the rate-us dialog, the Facebook interstitial wrapper and reading a
 * one-entry catalogue. Most tests start the app through AppHarness.launch, drive it with clicks,
 * and idle the main looper so posted work runs before asserting. The apply test points the app's
 * base URL at a MockWebServer answering 404, so each download attempt fails fast and the request
 * count shows whether a download began.
 */
package com.teltavel.minecraft.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;
import com.teltavel.minecraft.girlfriend.utils.AdsListener;
import com.teltavel.minecraft.girlfriend.utils.DialogUtils;
import com.teltavel.minecraft.girlfriend.utils.FbAdsUtils;
import com.teltavel.minecraft.girlfriend.utils.JsonDataTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationAndAdsTest {

    /**
     * Gathers, in the order AppHarness.shown yields them, the text of the TextViews it finds
     * across the activity's whole window, so a test can compare a screen as one list.
     */
    private static List<String> texts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        for (TextView view : AppHarness.shown(main.getWindow().getDecorView(), TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void choosingTheMapShowsItsPageThenTheLoadedInterstitial() throws Exception {
        MainActivity main = AppHarness.launch();
        assertTrue(AddonApp.manager.isAdLoaded());
        // Child 1 is the second menu entry, which StartTest lists as Girlfriend House Map.
        AppHarness.openMenu(main).getChildAt(1).performClick();
        // Right after the click the manager is fetching an ad again, having held a loaded one at
        // launch.
        assertTrue(AddonApp.manager.isAdLoading());
        // Runs the work the click posted to the main thread, such as a fragment change, so the
        // page text read next is current.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Menu", "Girlfriend House Map", "Apply Map", "Help", "1 Guide",
                "A furnished house by the sea to live in with your girlfriend."), texts(main));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void applyShowsTheLoadedInterstitialFirstOrDownloadsAtOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        // One 404 for each of the two download attempts below; the download stub turns a
        // non-success status into an error.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        // The game's package and the storage grant let the click reach the download, which the
        // request count of 1 confirms.
        AppHarness.installApp("com.mojang.minecraftpe");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppHarness.launch();
        AddonApp.getInstance().BASE_URL = server.url("/").toString();
        Button apply = main.findViewById(R.id.btn_apply_addon);

        apply.performClick();
        // With an ad loaded at launch, the first click spends it, so none is held and the next is
        // being loaded.
        assertFalse(AddonApp.manager.isAdLoaded());
        assertTrue(AddonApp.manager.isAdLoading());
        // The failed download closes the latest dialog, and by then exactly one request has
        // reached the server.
        AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.getRequestCount());

        // Spends any held ad so the second click finds none and opens its dialog at once.
        AddonApp.manager.showInterstitial();
        apply.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.getRequestCount());
        // By the end of the second round an ad has loaded again.
        assertTrue(AddonApp.manager.isAdLoaded());
        server.shutdown();
    }

    @Test
    public void rateDialogRatesOrTellsOfTheNetworkOrCloses() throws Exception {
        MainActivity main = AppHarness.launch();
        SharedPreferences preferences = main.getSharedPreferences("rate", Context.MODE_PRIVATE);
        DialogUtils.dRateUs(main, "Rate us", "Do you like it?", preferences);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate us", ((TextView) rate.findViewById(R.id.title)).getText().toString());
        assertEquals("Do you like it?", ((TextView) rate.findViewById(R.id.desc)).getText().toString());
        rate.findViewById(R.id.btn_rate_it).performClick();
        assertFalse(rate.isShowing());
        // The store link carries the app's own package name.
        assertEquals("market://details?id=com.teltavel.minecraft.girlfriend",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(preferences.getBoolean("is_rated", false));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the rate button opens the network-issue alert instead of the
        // store.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DialogUtils.dRateUs(main, "Rate us", "Do you like it?", preferences);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_it).performClick();
        assertEquals(main.getString(R.string.network_issue_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        DialogUtils.dRateUs(main, "Rate us", "Do you like it?", preferences);
        Dialog third = ShadowDialog.getLatestDialog();
        third.findViewById(R.id.btn_rate_cancel).performClick();
        assertFalse(third.isShowing());
    }

    @Test
    public void facebookInterstitialLoadsShowsAndIsDestroyed() {
        List<String> heard = new ArrayList<>();
        FbAdsUtils ads = new FbAdsUtils();
        ads.setupInterstitialAd(RuntimeEnvironment.getApplication(), "placement");
        ads.setFabInterstitialAdlistener(new AdsListener() {
            public void onAdClosed() { heard.add("closed"); }
            public void onAdLoaded() { heard.add("loaded"); }
            public void testIt() { }
        });
        ads.loadFbInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the callbacks the load posted; only then does the wrapper report a
        // loaded ad.
        assertTrue(ads.isFbInterstitialAdLoaded());
        ads.showFbInterstitialAd();
        ads.loadFbInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        ads.onDestroy();
        assertFalse(ads.isFbInterstitialAdLoaded());
        // Across load, show and load the listener heard loaded, closed, loaded, and onDestroy
        // added nothing.
        assertEquals(List.of("loaded", "closed", "loaded"), heard);
    }

    @Test
    public void catalogueOfOneEntryKeepsIt() throws Exception {
        File apk = File.createTempFile("catalogue", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A one-entry catalogue zipped under assets/, so the AssetManager below can open it as
            // one.json.
            out.write(AppHarness.zip("assets/one.json", "[{\"id\": 7, \"name\": \"Only\", \"_type\": \"map\", "
                    + "\"_logo\": \"logo_map\", \"url_tp\": \"\", \"url_bp\": \"\", \"main_file\": \"only\", "
                    + "\"_desc_details\": []}]"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // JsonDataTask reads through this context, so it sees only the temp file's assets.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        List<AddonDataModel> read = new ArrayList<>();
        new JsonDataTask(context, new JsonDataTask.OnCompleteListener() {
            public void onComplete(ArrayList<AddonDataModel> addonsList) { read.addAll(addonsList); }
            public void onError() { }
        }).execute("one.json");
        // The task completes off the test thread, so the test waits until it has delivered
        // entries.
        AppHarness.waitFor(() -> !read.isEmpty());
        assertEquals("Only", read.get(0).getName());
        // The _logo name logo_map resolves to the drawable id R.drawable.logo_map.
        assertEquals(R.drawable.logo_map, read.get(0).getLogo());
    }
}
