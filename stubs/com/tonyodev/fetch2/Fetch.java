// Stand-in for the Fetch download library, which no reachable registry serves: downloads run on
// background threads through the configured OkHttpClient, at most the configured number at once,
// and the added listeners hear of them on the main thread.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Response;

public class Fetch {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final FetchConfiguration mConfiguration;
    private final Semaphore mSlots;
    private final List<FetchListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Job> mJobs = new ConcurrentHashMap<>();

    private Fetch(FetchConfiguration configuration) {
        mConfiguration = configuration;
        mSlots = new Semaphore(configuration.concurrentLimit);
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    public void addListener(FetchListener listener) {
        mListeners.add(listener);
    }

    /**
     * This stub never calls onError; the library calls it when a request cannot be enqueued.
     */
    public void enqueue(final Request request, final Func<Request> onEnqueued, Func<Error> onError) {
        final Job job = new Job(request);
        mJobs.put(request.getId(), job);
        mMain.post(() -> onEnqueued.call(request));
        tell(job, listener -> listener.onAdded(job));
        tell(job, listener -> listener.onQueued(job, false));
        // Each download gets its own thread here, which waits on the semaphore for a free slot,
        // and jobs live only in memory, whereas the library queues downloads itself and keeps them
        // in its database.
        new Thread(() -> run(job)).start();
    }

    public void cancel(int id) {
        final Job job = mJobs.get(id);
        if (job != null && job.stop()) {
            mMain.post(() -> mListeners.forEach(listener -> listener.onCancelled(job)));
        }
    }

    public void remove(int id) {
        final Job job = mJobs.remove(id);
        if (job != null) {
            job.stop();
            mMain.post(() -> mListeners.forEach(listener -> listener.onRemoved(job)));
        }
    }

    /**
     * Stops every download and drops the listeners.
     */
    public void close() {
        mJobs.values().forEach(Job::stop);
        mListeners.clear();
    }

    private void run(final Job job) {
        mSlots.acquireUninterruptibly();
        try {
            job.call = mConfiguration.downloader.client.newCall(
                    new okhttp3.Request.Builder().url(job.request.url).build());
            if (job.stopped) {
                return;
            }
            tell(job, listener -> listener.onStarted(job, Collections.emptyList(), 1));
            try (Response response = job.call.execute()) {
                if (!response.isSuccessful()) {
                    tell(job, listener -> listener.onError(job, Error.REQUEST_NOT_SUCCESSFUL, null));
                    return;
                }
                long total = response.body().contentLength();
                File file = new File(job.request.file);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        job.progress = total > 0 ? (int) (100L * done / total) : -1;
                        // This stub always passes -1 for the ETA and the bytes-per-second rate,
                        // where the library reports its own estimates.
                        tell(job, listener -> listener.onProgress(job, -1, -1));
                    }
                }
            }
            job.progress = 100;
            tell(job, listener -> listener.onCompleted(job));
        } catch (IOException e) {
            tell(job, listener -> listener.onError(job, Error.CONNECTION_FAILED, e));
        } finally {
            mSlots.release();
        }
    }

    /**
     * Tells every listener on the main thread, unless the download was stopped meanwhile.
     */
    private void tell(final Job job, final Consumer<FetchListener> event) {
        mMain.post(() -> {
            if (!job.stopped) {
                mListeners.forEach(event);
            }
        });
    }

    private static class Job implements Download {
        final Request request;
        volatile int progress = -1;
        volatile boolean stopped;
        volatile Call call;

        Job(Request request) {
            this.request = request;
        }

        boolean stop() {
            boolean wasRunning = !stopped;
            stopped = true;
            if (call != null) {
                call.cancel();
            }
            return wasRunning;
        }

        @Override
        public String getFile() {
            return request.file;
        }

        @Override
        public int getProgress() {
            return progress;
        }
    }
}
