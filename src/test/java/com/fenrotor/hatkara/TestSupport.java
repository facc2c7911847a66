package com.fenrotor.hatkara;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.hatkara.karaokeonline.R;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: the API stand-in on the port of the app's URL setting, the
 * permissions an install grants, and idling the main looper while the app waits on the network.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server once and grants the manifest's permissions. */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer.ensureStarted(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Idles the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
