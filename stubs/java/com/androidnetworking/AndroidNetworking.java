// Replacement for the download library's entry point (Fast Android Networking, not served):
// builds downloads and tells which tags are running.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Nothing to set up: each download runs on a thread of its own.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /**
     * True from startDownload until just before the result is reported.
     */
    public static boolean isRequestRunning(Object tag) {
        return ANRequest.isRunning(tag);
    }
}
