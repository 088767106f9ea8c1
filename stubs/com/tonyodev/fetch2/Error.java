// Stand-in for the Fetch download library, which no reachable registry serves: why a download
// failed.
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_NOT_SUCCESSFUL(5), CONNECTION_FAILED(6);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
