/*
 * Robolectric tests of the mod page, the help buttons and the storage permission answer. They run
 * from the real launcher, with the game and script launcher packages installed and a local
 * MockWebServer serving downloads. Mod downloads are checked through the intent handed to the
 * script launcher: its action, and the local file path in its data.
 */
package com.teltavel.minecraft.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.model.DescriptionModel;
import com.teltavel.minecraft.girlfriend.ui.help.HelpActivity;
import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ModTest {

    private final MockWebServer server = new MockWebServer();
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server.start();
        AppHarness.installApp("com.mojang.minecraftpe");
        // The script launcher package must be present for the mod buttons to download; one test
        // deletes it to see the store offer.
        AppHarness.installApp("net.zhuoweizhang.mcpelauncher");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = AppHarness.launch();
        // Requests then go to the MockWebServer, as in InstallTest.
        AddonApp.getInstance().BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Intent waitForStartedActivity() {
        // Polls because the download runs off the main thread before the intent is started.
        AppHarness.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private String helpShownFor(Intent intent) {
        // Builds the screen from the intent MainActivity started, so the test checks which guide
        // its extra selects.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        return ((TextView) help.findViewById(R.id.tv_help)).getText().toString();
    }

    @Test
    public void scriptIsDownloadedAndHandedToBlockLauncher() throws Exception {
        // Position 2 of the drawer is expected to hold a mod entry, which swaps the addon buttons
        // for the mod buttons and a note.
        AppHarness.choose(main, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_mod_btns).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_note).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ly_addon_btns).getVisibility());
        server.enqueue(new MockResponse().setBody("ModPE.log('hi');"));
        main.findViewById(R.id.btn_mod_js).performClick();
        Intent intent = waitForStartedActivity();
        // Scripts are expected to come from a Mods folder on the server and to be saved under
        // DOWNLOAD_PATH with the same name.
        assertEquals("/Mods/girlfriend.js", server.takeRequest().getPath());
        assertEquals("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT", intent.getAction());
        assertEquals(AddonApp.getInstance().DOWNLOAD_PATH + "girlfriend.js", intent.getDataString());
        // The data string is a plain path, so it can be opened as a File.
        assertTrue(new File(intent.getDataString()).exists());
    }

    @Test
    public void textureIsDownloadedAndHandedToBlockLauncher() throws Exception {
        AppHarness.choose(main, 2);
        // The body is three bytes, not a zip; the test expects it only to be saved and handed
        // over.
        server.enqueue(new MockResponse().setBody("zip"));
        main.findViewById(R.id.btn_mod_text).performClick();
        Intent intent = waitForStartedActivity();
        assertEquals("/Mods/girlfriend_texture.zip", server.takeRequest().getPath());
        assertEquals("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK", intent.getAction());
        assertEquals(AddonApp.getInstance().DOWNLOAD_PATH + "girlfriend_texture.zip", intent.getDataString());
    }

    @Test
    public void helpShowsThePagesGuide() throws Exception {
        main.findViewById(R.id.btn_addon_help).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Help is expected to open with the slide-in-from-right animation.
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(main.getString(R.string.help_addon), helpShownFor(shadow.getNextStartedActivity()));
        // Switching to the mod page checks that its own help button selects the mod guide.
        AppHarness.choose(main, 2);
        main.findViewById(R.id.btn_mod_help).performClick();
        assertEquals(main.getString(R.string.help_mod), helpShownFor(shadow.getNextStartedActivity()));
    }

    @Test
    public void withoutBlockLauncherItsStorePageIsOffered() throws Exception {
        // Without the script launcher the download must not start; instead the alert's neutral
        // button opens its store page.
        shadowOf(main.getPackageManager()).deletePackage("net.zhuoweizhang.mcpelauncher");
        AppHarness.choose(main, 2);
        main.findViewById(R.id.btn_mod_js).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Blocklauncher (Beta) App Required...", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void modWithoutTexturePackOffersHelpInstead() {
        // A one-step catalogue built here and passed straight to MainActivity, skipping the
        // splash; its url_tp is empty.
        ArrayList<DescriptionModel> steps = new ArrayList<>();
        steps.add(new DescriptionModel("A script only.", "desc_mod"));
        ArrayList<AddonDataModel> catalogue = new ArrayList<>();
        catalogue.add(new AddonDataModel(4, "Script Mod", "mod", R.drawable.logo_mod, "", "s.js", "1", steps));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putParcelableArrayListExtra("com.addonsList", catalogue);
        MainActivity scriptOnly = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button text = scriptOnly.findViewById(R.id.btn_mod_text);
        // With no texture file to fetch, the text button is relabelled Help and the separate help
        // button is hidden.
        assertEquals("Help", text.getText().toString());
        assertEquals(View.GONE, scriptOnly.findViewById(R.id.btn_mod_help).getVisibility());
        text.performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(scriptOnly).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storagePermissionAnswerIsRecorded() throws Exception {
        // Denies the permission and clears the flag AddonApp keeps, so the apply press must ask
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddonApp.getInstance().isPermissionGranted = false;
        main.findViewById(R.id.btn_apply_addon).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // With both results denied, a toast appears, the flag stays false and a later apply press
        // opens no dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        assertEquals("Permission is Required to GetMcpeMap.Enable Permission and restart App...!",
                ShadowToast.getTextOfLatestToast());
        assertFalse(AddonApp.getInstance().isPermissionGranted);
        main.findViewById(R.id.btn_apply_addon).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Reuses the request's code; a grant in the second position is enough for the next press
        // to reach the server.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{denied, PackageManager.PERMISSION_GRANTED});
        // The 404 ends the download quickly, since the test only needs the request to arrive.
        server.enqueue(new MockResponse().setResponseCode(404));
        main.findViewById(R.id.btn_apply_addon).performClick();
        AppHarness.waitFor(() -> server.getRequestCount() == 1);
    }
}
