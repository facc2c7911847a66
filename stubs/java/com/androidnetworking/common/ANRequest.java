// Replacement for the download library's request (Fast Android Networking, not served): writes the
// URL's bytes to dirPath/fileName on a background thread, through a ".part" file that is renamed
// when complete; progress, analytics and the result are reported on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * startDownload adds a non-null tag to the shared running set and then starts a new thread that
 * runs download. A response code of 400 or more, a write failure or a failed rename all end as an
 * IOException, which deletes the part file. Progress and the result are posted to the main looper.
 * There, postResult drops the tag before it calls the analytics and result listeners, so isRunning
 * is already false inside their callbacks.
 */
public class ANRequest {

    private static final Set<Object> runningTags = Collections.synchronizedSet(new HashSet<Object>());

    /**
     * Progress is reported at most once per this many bytes, and once at the end.
     */
    private static final int PROGRESS_STEP = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private AnalyticsListener analyticsListener;
    private DownloadProgressListener downloadProgressListener;

    ANRequest(DownloadBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        tag = builder.tag;
    }

    public static boolean isRunning(Object tag) {
        return runningTags.contains(tag);
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        if (tag != null) {
            runningTags.add(tag);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }).start();
    }

    private void download(DownloadListener listener) {
        long start = System.currentTimeMillis();
        File partFile = new File(dirPath, fileName + ".part");
        long received = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                long total = connection.getContentLength();
                new File(dirPath).mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(partFile);
                try {
                    byte[] buffer = new byte[8192];
                    long reported = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        received += count;
                        if (received - reported >= PROGRESS_STEP) {
                            reported = received;
                            postProgress(received, total);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                postProgress(received, total);
            } finally {
                connection.disconnect();
            }
            File file = new File(dirPath, fileName);
            if (!partFile.renameTo(file)) {
                throw new IOException("Cannot rename " + partFile + " to " + file);
            }
            postResult(listener, null, System.currentTimeMillis() - start, received);
        } catch (IOException e) {
            partFile.delete();
            postResult(listener, new ANError(e), System.currentTimeMillis() - start, received);
        }
    }

    private void postProgress(final long bytesDownloaded, final long totalBytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadProgressListener != null) {
                    downloadProgressListener.onProgress(bytesDownloaded, totalBytes);
                }
            }
        });
    }

    /**
     * The tag stops running before the listeners hear the result. Nothing is sent but the
     * request, so bytesSent is 0, and nothing comes from a cache.
     */
    private void postResult(final DownloadListener listener, final ANError error, final long timeTaken,
                            final long bytesReceived) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runningTags.remove(tag);
                if (analyticsListener != null) {
                    analyticsListener.onReceived(timeTaken, 0, bytesReceived, false);
                }
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class DownloadBuilder {

        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Every download gets a thread of its own at once, so the priority changes nothing.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        /**
         * Downloads are never cancelled, so the threshold changes nothing.
         */
        public DownloadBuilder setPercentageThresholdForCancelling(int percentage) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
