// Stand-in for the Fetch download library, which no reachable registry serves.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {

    final int concurrentLimit;
    final OkHttpDownloader downloader;

    FetchConfiguration(int concurrentLimit, OkHttpDownloader downloader) {
        this.concurrentLimit = concurrentLimit;
        this.downloader = downloader;
    }

    public static class Builder {

        private int concurrentLimit = 1;
        private OkHttpDownloader downloader = new OkHttpDownloader(new okhttp3.OkHttpClient());

        /**
         * The context is ignored here, whereas the library keeps it for its download database.
         */
        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            downloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(concurrentLimit, downloader);
        }
    }
}
