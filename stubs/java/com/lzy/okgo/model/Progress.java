package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress (see com.lzy.okgo.OkGo): the file, bytes so far, total bytes
 * (-1 while the server does not say) and the fraction done (0..1, 0 while the total is unknown).
 */
public class Progress {
    public String filePath;
    public long currentSize;
    public long totalSize;
    public float fraction;
}
