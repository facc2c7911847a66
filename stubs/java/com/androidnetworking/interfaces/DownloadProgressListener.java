// Replacement for the download library's progress listener (Fast Android Networking, not served):
// called on the main thread; totalBytes is -1 when the server names no length.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
