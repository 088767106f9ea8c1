// Stand-in for the networking library, which no reachable registry serves: downloads with the
// OkHttpClient given to initialize, one background thread per download.
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidNetworking {

    static OkHttpClient sClient = new OkHttpClient();
    static final Map<Object, DownloadRequest> sRunning = new ConcurrentHashMap<>();

    public static void initialize(Context context, OkHttpClient client) {
        sClient = client;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    /**
     * Stops the download with this tag; it reports nothing more and leaves no file.
     */
    public static void cancel(Object tag) {
        // Only the latest request per tag; the library cancels every match.
        DownloadRequest request = sRunning.remove(tag);
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * This stand-in keeps no bitmap cache, so there is nothing to evict.
     */
    public static void evictAllBitmap() {
    }
}
