/*
 * An AsyncTask that extracts entries on a background thread and reports to the UI thread.
 * doInBackground copies each entry and publishes a percentage, onProgressUpdate moves the optional
 * progress bar, and onPostExecute calls the optional listener with success or error. As with any
 * AsyncTask, an instance runs only once.
 */
package com.teltavel.minecraft.girlfriend.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.circle.progressbar.CircleProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded zip into destPath. For an addon, the entries under the folder named urlBP
 * are its behavior pack and go into bpPath instead. The zip is read from the given file; zipPath
 * names the same file.
 */
@SuppressLint("StaticFieldLeak")
public class UnzipTask extends AsyncTask<Void, Integer, Boolean> {

    private final File mZip;
    private final String mDestPath, mBpPath, mUrlBP, mType;
    private final OnProcessCompleteListener mListener;
    private final CircleProgressBar mProgressBar;

    public UnzipTask(Context context, File zip, String destPath, String zipPath, String bpPath, String urlBP,
                     OnProcessCompleteListener listener, CircleProgressBar progressBar, String type) {
        mZip = zip;
        mDestPath = destPath;
        mBpPath = bpPath;
        mUrlBP = urlBP;
        mListener = listener;
        mProgressBar = progressBar;
        mType = type;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (ZipFile zipFile = new ZipFile(mZip)) {
            // Only the addon type splits its packs; maps and every other type put all entries
            // under destPath.
            boolean isAddon = mType.equalsIgnoreCase("addon");
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // The "/" suffix stops a sibling folder such as "girlfriend_bp_extra/" from
                // matching urlBP "girlfriend_bp". A match keeps its full name, so
                // "girlfriend_bp/manifest.json" lands at bpPath + "girlfriend_bp/manifest.json".
                boolean isBehaviorPack = isAddon && (name.equals(mUrlBP) || name.startsWith(mUrlBP + "/"));
                File target = new File(isBehaviorPack ? mBpPath : mDestPath, name);
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A zip may list a file without its folder entry, so the parent folders are
                    // created here.
                    target.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    }
                }
                // Counts entries, not bytes: with four entries the bar reads 25, 50, 75 and 100.
                // An empty zip never enters the loop, so a size of zero is never a divisor.
                publishProgress(++done * 100 / zipFile.size());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (mListener != null) {
            if (done)
                mListener.onComplete();
            else
                mListener.onError();
        }
    }
}
