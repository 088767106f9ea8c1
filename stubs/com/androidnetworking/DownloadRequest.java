// Stand-in for the networking library, which no reachable registry serves: one download, built
// and started by its caller. Listeners hear from it on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final File mFile;
    private Object mTag;
    private DownloadProgressListener mProgressListener;
    private volatile boolean mCancelled;
    private Call mCall;

    DownloadRequest(String url, String dirPath, String fileName) {
        mUrl = url;
        mFile = new File(dirPath, fileName);
    }

    public DownloadRequest setTag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * Downloads run at once, each on its own thread, so the priority changes nothing here.
     */
    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    /**
     * Returns this same object, whereas the library's download builder hands back a separate
     * request that is then started.
     */
    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setDownloadProgressListener(DownloadProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        mCall = AndroidNetworking.sClient.newCall(new Request.Builder().url(mUrl).build());
        if (mTag != null) {
            // Only the latest request per tag is kept, so cancelling a tag stops just that one,
            // whereas the library cancels every request carrying the tag.
            AndroidNetworking.sRunning.put(mTag, this);
        }
        new Thread(() -> {
            try (Response response = mCall.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                final long total = response.body().contentLength();
                mFile.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                    byte[] buffer = new byte[8192];
                    long sofar = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        sofar += count;
                        final long done = sofar;
                        post(() -> {
                            if (mProgressListener != null) mProgressListener.onProgress(done, total);
                        });
                    }
                }
                post(listener::onDownloadComplete);
            } catch (IOException e) {
                mFile.delete();
                post(() -> listener.onError(new ANError(e.getMessage(), e)));
            }
            if (mTag != null) AndroidNetworking.sRunning.remove(mTag, this);
        }).start();
    }

    void cancel() {
        mCancelled = true;
        mCall.cancel();
        mFile.delete();
    }

    private void post(Runnable runnable) {
        mMain.post(() -> {
            if (!mCancelled) runnable.run();
        });
    }
}
