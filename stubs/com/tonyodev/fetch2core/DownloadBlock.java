// Stand-in for the Fetch download library, which no reachable registry serves: a part of a
// download; this stand-in downloads each file whole, as one block.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
