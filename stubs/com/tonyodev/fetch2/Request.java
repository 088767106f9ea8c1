// Stand-in for the Fetch download library, which no reachable registry serves: what to download
// and where to; the id follows from both.
package com.tonyodev.fetch2;

public class Request {

    final String url, file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return (url + file).hashCode();
    }

    /**
     * Ignored in this stub, while Fetch orders its queue by priority.
     */
    public void setPriority(Priority priority) {
    }

    public void setNetworkType(NetworkType networkType) {
    }
}
