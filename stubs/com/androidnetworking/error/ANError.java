// Stand-in for the networking library, which no reachable registry serves: why a request failed.
package com.androidnetworking.error;

/**
 * No error code or body, unlike the library.
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
