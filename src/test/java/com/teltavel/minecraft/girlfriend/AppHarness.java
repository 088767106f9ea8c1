package com.teltavel.minecraft.girlfriend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the app as a user does and waits for its background work.
 */
public class AppHarness {

    /**
     * Runs the main looper until the condition holds, letting background threads finish their work.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds; the 10 ms sleeps let background threads run between checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs posted callbacks such as onPostExecute before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the manifest's launcher activity.
     */
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity the app launches with.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Starts the launcher and follows it to the main screen.
     */
    public static MainActivity launch() throws ClassNotFoundException {
        Activity launcher = startLauncher();
        // The splash starts MainActivity only after the catalogue is read in the background, and
        // Robolectric only records started intents, so MainActivity is built here from that
        // intent.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the drawer's menu and gives its list of items.
     */
    public static ViewGroup openMenu(MainActivity main) {
        // Relies on the layout order: child 0 of the drawer is the bar whose first child opens the
        // menu; child 1 holds the items.
        ViewGroup drawer = main.findViewById(R.id.navigationDrawer);
        ((ViewGroup) drawer.getChildAt(0)).getChildAt(0).performClick();
        return (ViewGroup) drawer.getChildAt(1);
    }

    /**
     * Chooses the catalogue entry at this position in the drawer's menu.
     */
    public static void choose(MainActivity main, int position) {
        openMenu(main).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs an app with a launcher activity in Robolectric's package manager.
     */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // A MAIN/LAUNCHER activity gives the package a launch intent, so getLaunchIntentForPackage
        // returns one instead of null.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * A zip of the given entries, each a name followed by its text.
     */
    public static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
            // last name. zip("a/b.txt", "hi") gives one entry a/b.txt holding "hi".
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The views of this class under the root that the user can see.
     */
    public static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown also needs every ancestor visible, so views in a hidden parent are left out,
        // though their children are still searched.
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
