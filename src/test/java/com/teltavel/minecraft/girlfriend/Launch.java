/*
 * A manual run that prints what the main screen shows. It follows the launcher to MainActivity,
 * opens the drawer and prints the visible menu items, the title and every visible button. It then
 * renders the window to target/main-screen.png.
 */
package com.teltavel.minecraft.girlfriend;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHarness.launch();
        ViewGroup menu = AppHarness.openMenu(main);
        // idleFor moves the main clock 100 ms, running delayed work such as the drawer's opening
        // before the shown items are listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (TextView item : AppHarness.shown(menu, TextView.class)) {
            System.out.println("Drawer item: " + item.getText());
        }
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationDrawer)).getChildAt(0);
        // The bar's second child is taken as the title; openMenu clicks its first child.
        System.out.println("Title: " + ((TextView) bar.getChildAt(1)).getText());
        View screen = main.getWindow().getDecorView();
        for (Button button : AppHarness.shown(screen, Button.class)) {
            System.out.println("Button: " + button.getText());
        }
        // NATIVE graphics mode makes this Canvas draw real pixels, and the bitmap matches the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
