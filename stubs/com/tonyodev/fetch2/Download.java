// Stand-in for the Fetch download library, which no reachable registry serves: a download's
// state as the listeners see it.
package com.tonyodev.fetch2;

public interface Download {
    String getFile();

    /**
     * The percent done, or -1 while the size is unknown.
     */
    int getProgress();
}
