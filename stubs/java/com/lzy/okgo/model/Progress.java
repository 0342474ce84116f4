// Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress), as OkDownload reports it.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes expected in all; -1 when the server did not say. */
    public long totalSize = -1;
    public long currentSize;
    /** currentSize / totalSize, from 0 to 1 (0 while the total is unknown, 1 when finished). */
    public float fraction;
}
