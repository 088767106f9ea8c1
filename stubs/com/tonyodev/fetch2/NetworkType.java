// Stand-in for the Fetch download library, which no reachable registry serves.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
