/*
 * The Application object, created before any screen, keeps itself in a static field for
 * getInstance. It builds the download and game pack folders from external storage and loads the
 * server address and ad helper from resources. Each path ends in "/", so callers append a name, as
 * in TP_PATH + "girlfriend_rp/manifest.json".
 */
package com.teltavel.minecraft.girlfriend;

import android.app.Application;
import android.os.Environment;

import com.teltavel.minecraft.girlfriend.utils.AdmobHelper;

public class AddonApp extends Application {

    private static AddonApp instance;
    public static AdmobHelper manager;
    public boolean isPermissionGranted = false;
    public String DOWNLOAD_PATH, TP_PATH, BP_PATH, MAP_PATH;
    /**
     * The storage server's address, ending in "/"; read from the base_url string and may be set to
     * another server before a download.
     */
    public String BASE_URL;

    public static AddonApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns null only before onCreate has run.
        instance = this;
        String storage = Environment.getExternalStorageDirectory().getPath();
        DOWNLOAD_PATH = storage + "/" + Environment.DIRECTORY_DOWNLOADS + "/McpeAddons/";
        String mojang = storage + "/games/com.mojang/";
        TP_PATH = mojang + "resource_packs/";
        BP_PATH = mojang + "behavior_packs/";
        MAP_PATH = mojang + "minecraftWorlds/";
        BASE_URL = getString(R.string.base_url);
        manager = new AdmobHelper(this, getString(R.string.admob_interstitial_id));
    }
}
