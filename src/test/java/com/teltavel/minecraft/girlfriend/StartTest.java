package com.teltavel.minecraft.girlfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;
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
        for (TextView view : AppHarness.shown(AppHarness.openMenu(main), TextView.class)) {
            items.add(view.getText().toString());
        }
        assertEquals(List.of("Menu", "Girlfriend Addon", "Apply Addon", "Help", "1 Guide",
                "Adds a girlfriend who follows you, fights at your side and can be tamed with a flower.",
                "Girlfriend Addon", "Girlfriend House Map", "Girlfriend Mod"), items);
    }

    @Test
    public void unreadableCatalogueIsToldInAToast() throws Exception {
        SplashActivity.catalogue = "missing.json";
        try {
            Activity launcher = AppHarness.startLauncher();
            AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("The catalogue could not be read.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(launcher).getNextStartedActivity());
        } finally {
            SplashActivity.catalogue = "addons.json";
        }
    }
}
