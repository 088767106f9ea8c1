// Stand-in for the Fetch download library, which no reachable registry serves.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
