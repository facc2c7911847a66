// Replacement for the download library's analytics listener (Fast Android Networking, not
// served): called on the main thread once a download has finished.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
