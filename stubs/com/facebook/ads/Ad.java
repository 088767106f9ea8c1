// Stand-in for the Facebook Audience Network SDK, which no reachable registry serves.
package com.facebook.ads;

public interface Ad {
}
