// Replacement for the download library's error (Fast Android Networking, not served): why a
// download failed.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
