/*
 * Robolectric tests of the apply flow on the addon and map pages, driven from the real launcher
 * against a local MockWebServer whose URL replaces BASE_URL. Each test starts at the main screen
 * with the game package installed and write permission granted. It then checks the request path,
 * the files left in the download and game folders, and which dialog, toast or started activity
 * follows.
 */
package com.teltavel.minecraft.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.circle.progressbar.CircleProgressBar;
import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit builds a new instance for every test, so each test gets its own server and zip bytes.
     */
    private final byte[] addonZip;
    private MainActivity main;
    private AddonApp app;

    public InstallTest() throws Exception {
        // Two folders, a resource pack and a behavior pack; the addon entry is expected to send
        // the second to BP_PATH.
        addonZip = AppHarness.zip("girlfriend_rp/manifest.json", "rp", "girlfriend_bp/manifest.json", "bp");
    }

    @Before
    public void start() throws Exception {
        server.start();
        AppHarness.installApp("com.mojang.minecraftpe");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launch comes after the game package and the permission are in place, so the app sees
        // both from its first screen.
        main = AppHarness.launch();
        app = AddonApp.getInstance();
        // Set after launch so it overrides the resource value AddonApp loaded; server.url("/")
        // ends in "/", giving request paths such as "/girlfriend_addon.zip".
        app.BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Dialog pressApply() {
        main.findViewById(R.id.btn_apply_addon).performClick();
        // The apply button is expected to open a progress dialog, which becomes the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog waitForPlayDialog() {
        // Polls because the download and unpack run off the main thread; only the play dialog has
        // the open-game message view, which tells it apart from the progress dialog.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_game_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addonIsDownloadedAndUnpackedIntoBothPackFolders() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(addonZip)));
        Dialog progress = pressApply();
        Dialog play = waitForPlayDialog();
        assertEquals("/girlfriend_addon.zip", server.takeRequest().getPath());
        assertEquals("Importing Files...", ((TextView) progress.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(100, ((CircleProgressBar) progress.findViewById(R.id.progress_circle)).getProgress());
        assertFalse(progress.isShowing());
        assertTrue(new File(app.TP_PATH + "girlfriend_rp/manifest.json").exists());
        assertTrue(new File(app.BP_PATH + "girlfriend_bp/manifest.json").exists());
        assertFalse(new File(app.TP_PATH + "girlfriend_bp").exists());
        assertEquals(main.getString(R.string.dialog_addon_installed_message_mm),
                ((TextView) play.findViewById(R.id.tv_open_game_msg)).getText().toString());
        play.findViewById(R.id.btn_open_game_ok).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mojang.minecraftpe", game.getComponent().getPackageName());
        assertFalse(play.isShowing());
    }

    @Test
    public void mapIsUnpackedIntoTheWorldsFolder() throws Exception {
        // Position 1 of the drawer is expected to hold a map entry.
        AppHarness.choose(main, 1);
        server.enqueue(new MockResponse().setBody(new Buffer().write(AppHarness.zip("house/level.dat", "world"))));
        pressApply();
        Dialog play = waitForPlayDialog();
        assertEquals("/girlfriend_house.zip", server.takeRequest().getPath());
        assertTrue(new File(app.MAP_PATH + "house/level.dat").exists());
        assertEquals(String.format(main.getString(R.string.dialog_map_installed_message_mm), ""),
                ((TextView) play.findViewById(R.id.tv_open_game_msg)).getText().toString());
    }

    @Test
    public void zipAlreadyDownloadedIsUnpackedWithoutTheServer() throws Exception {
        // A zip already at the download path is expected to be unpacked as it is, so the server
        // sees no request.
        new File(app.DOWNLOAD_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(app.DOWNLOAD_PATH + "girlfriend_addon.zip")) {
            out.write(addonZip);
        }
        pressApply();
        Dialog play = waitForPlayDialog();
        assertEquals(0, server.getRequestCount());
        assertTrue(new File(app.BP_PATH + "girlfriend_bp/manifest.json").exists());
        play.findViewById(R.id.btn_open_game_cancel).performClick();
        assertFalse(play.isShowing());
        // Cancel on the play dialog closes it without starting the game.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesTheZip() throws Exception {
        // 64 KiB sent at 1 KiB per 50 ms takes about 3.2 seconds (64 × 50 ms), long enough to
        // press cancel while progress is between 0 and 100.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .throttleBody(1024, 50, TimeUnit.MILLISECONDS));
        Dialog progress = pressApply();
        File zip = new File(app.DOWNLOAD_PATH + "girlfriend_addon.zip");
        CircleProgressBar circle = progress.findViewById(R.id.progress_circle);
        AppHarness.waitFor(() -> circle.getProgress() > 0);
        progress.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(progress.isShowing());
        // Sleeping lets the background thread react to the cancel; the single idle then runs
        // anything it posted to the main thread.
        Thread.sleep(300);
        AppHarness.waitFor(() -> true);
        assertFalse(zip.exists());
        // No later dialog may appear, so the cancelled progress dialog stays the latest one.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverErrorAndBrokenZipInstallNothing() throws Exception {
        // A 404 is expected to end in an error toast and to leave no zip file behind.
        server.enqueue(new MockResponse().setResponseCode(404));
        Dialog progress = pressApply();
        AppHarness.waitFor(() -> !progress.isShowing());
        assertEquals("Error! Retry!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.DOWNLOAD_PATH + "girlfriend_addon.zip").exists());

        server.enqueue(new MockResponse().setBody("not a zip"));
        Dialog second = pressApply();
        AppHarness.waitFor(() -> !second.isShowing());
        assertEquals(second, ShadowDialog.getLatestDialog());
        // A body that is not a zip downloads but fails to unpack; File.list gives null because
        // TP_PATH was never created.
        assertNull(new File(app.TP_PATH).list());
    }

    @Test
    public void missingNetworkOrGameIsTold() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes NetworkUtils.isNetworkConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pressApply();
        AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.network_issue_title), shadowOf(noNetwork).getTitle().toString());
        noNetwork.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(main.getPackageManager()).deletePackage("com.mojang.minecraftpe");
        pressApply();
        // Polls until an alert other than the network one is shown.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != noNetwork);
        AlertDialog notInstalled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Minecraft PE not Installed!", shadowOf(notInstalled).getTitle().toString());
        notInstalled.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.mojang.minecraftpe&hl=en",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Neither case may reach the server.
        assertEquals(0, server.getRequestCount());
    }
}
