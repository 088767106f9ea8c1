// Stand-in for the Fetch download library, which no reachable registry serves.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
