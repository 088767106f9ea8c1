// Stand-in for the networking library, which no reachable registry serves: a request's priority.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
