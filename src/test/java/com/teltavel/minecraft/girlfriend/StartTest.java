/*
 * Robolectric tests of start-up: the launcher opening the main screen on the first catalogue
 * entry, placing the main fragment for a chosen entry by hand, and the toast shown with no next
 * screen when the catalogue cannot be read.
 */
package com.teltavel.minecraft.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;
import com.teltavel.minecraft.girlfriend.ui.main.MainFragment;
import com.teltavel.minecraft.girlfriend.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheCatalogueOnTheAddonsPage() throws Exception {
        MainActivity main = AppHarness.launch();
        ViewGroup drawer = main.findViewById(R.id.navigationDrawer);
        List<String> items = new ArrayList<>();
        for (TextView view : AppHarness.shown(drawer, TextView.class)) {
            items.add(view.getText().toString());
        }
        // The opened menu adds the three catalogue names after the drawer's text, in catalogue
        // order.
        for (TextView view : AppHarness.shown(AppHarness.openMenu(main), TextView.class)) {
            items.add(view.getText().toString());
        }
        // The first entry's page: the button label follows its type, so an addon reads Apply
        // Addon.
        assertEquals(List.of("Menu", "Girlfriend Addon", "Apply Addon", "Help", "1 Guide",
                "Adds a girlfriend who follows you, fights at your side and can be tamed with a flower.",
                "Girlfriend Addon", "Girlfriend House Map", "Girlfriend Mod"), items);
    }

    @Test
    public void factoryFragmentShowsItsAddon() throws Exception {
        MainActivity main = AppHarness.launch();
        // The launch intent carries the catalogue under com.addonsList; index 1 is the map.
        AddonDataModel map = main.getIntent().<AddonDataModel>getParcelableArrayListExtra("com.addonsList").get(1);
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, MainFragment.newInstance("a", "b", map)).commit();
        // The commit only runs when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Button apply = main.findViewById(R.id.btn_apply_addon);
        // The map entry's type gives the label Apply Map.
        assertEquals("Apply Map", apply.getText().toString());
    }

    @Test
    public void unreadableCatalogueIsToldInAToast() throws Exception {
        // The catalogue name is static, so it outlives this test; the finally block restores
        // addons.json for tests that follow.
        SplashActivity.catalogue = "missing.json";
        try {
            Activity launcher = AppHarness.startLauncher();
            // The toast comes later than startLauncher's return, so the test waits for it.
            AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("The catalogue could not be read.", ShadowToast.getTextOfLatestToast());
            // On a read failure the launcher starts no activity.
            assertNull(shadowOf(launcher).getNextStartedActivity());
        } finally {
            SplashActivity.catalogue = "addons.json";
        }
    }
}
