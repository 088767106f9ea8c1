package com.teltavel.minecraft.girlfriend.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    /**
     * Flags 0 only asks whether the package exists; an unknown name throws NameNotFoundException
     * and is reported as false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The text of the named asset; empty when it cannot be read, which no JSON parser accepts.
     */
    public static String getJsonDataFile(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the stream and may fill less than the buffer, so
            // just count bytes are copied.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once after all bytes are read keeps a multi-byte character split across two
            // reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The id of the drawable with this name, or 0 when there is none.
     */
    public static int getAssetId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Opens this app's store page and records that the user rated it.
     */
    public static void rateUs(Context context, SharedPreferences preferences) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
        // Recorded only after startActivity returns; apply saves the flag asynchronously.
        preferences.edit().putBoolean("is_rated", true).apply();
    }
}
