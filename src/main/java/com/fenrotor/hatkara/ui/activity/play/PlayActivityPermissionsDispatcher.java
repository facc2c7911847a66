/*
 * Calls PlayActivity.startRecording only when both audio-recording and external-storage-write
 * permissions are held. When either is missing it requests both, and it resumes from the
 * activity's permission-result callback.
 */
package com.fenrotor.hatkara.ui.activity.play;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PlayActivityPermissionsDispatcher {
    private static final String[] PERMISSION_STARTRECORDING = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PlayActivityPermissionsDispatcher() {
    }

    static void startRecordingWithPermissionCheck(PlayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDING)) {
            target.startRecording();
        } else {
            // Request code 0 must match the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDING, 0);
        }
    }

    static void onRequestPermissionsResult(PlayActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            // When the target SDK is below 23, the grant results are not used. The held
            // permissions are checked directly, and if one is missing the call ends.
            if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDING)) {
                return;
            }
            // If any requested permission is refused, recording does not start and nothing else
            // happens.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.startRecording();
            }
        }

    }

}
