/*
 * Routes a request to write external storage through Android's runtime permission flow for
 * MainActivity. writeExternalStorageWithCheck runs the action at once, hands a PermissionRequest
 * to the activity's rationale handler, or asks the system for the permission. The activity must
 * pass its permission results to onRequestPermissionsResult, which matches the request code and
 * calls the granted, denied or never-ask handler. The nested request holds the activity only
 * weakly and does nothing once the activity has been collected.
 */
package com.welmero.ualbum.thrid.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Both request paths use this code, so that the system's answer lands in the matching case of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITEEXTERNALSTORAGE = 4;
    private static final String[] PERMISSION_WRITEEXTERNALSTORAGE;

    static {
        PERMISSION_WRITEEXTERNALSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    private MainActivityPermissionsDispatcher() {
    }

    static void writeExternalStorageWithCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITEEXTERNALSTORAGE)) {
            target.writeExternalStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,
                PERMISSION_WRITEEXTERNALSTORAGE)) {
            // The activity shows its explanation, then calls proceed to ask the system or cancel
            // to take the denied path.
            target.showRationaleForWriteExternalStorage(new WriteExternalStoragePermissionRequest(
                    target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_WRITEEXTERNALSTORAGE,
                    REQUEST_WRITEEXTERNALSTORAGE);
        }
    }

    //返回權限处理结果
    static void onRequestPermissionsResult(MainActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITEEXTERNALSTORAGE:
                // For apps targeting below API 23, the grant array is not relied on. The current
                // permission state is checked instead, and a missing permission goes straight to
                // the denied handler.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 &&
                        !PermissionUtils.hasSelfPermissions(target, PERMISSION_WRITEEXTERNALSTORAGE)) {
                    target.showDeniedForWriteExternalStorage();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.writeExternalStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                        PERMISSION_WRITEEXTERNALSTORAGE)) {
                    target.showNeverAskForWriteExternalStorage();
                } else {
                    target.showDeniedForWriteExternalStorage();
                }
                break;
            default:
                break;
        }
    }

    private final static class WriteExternalStoragePermissionRequest implements
            PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private WriteExternalStoragePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            // The activity may have been collected while the rationale was shown, and then proceed
            // does nothing.
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_WRITEEXTERNALSTORAGE,
                    REQUEST_WRITEEXTERNALSTORAGE);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            // As in proceed, a collected activity makes cancel do nothing.
            if (target == null) {
                return;
            }
            target.showDeniedForWriteExternalStorage();
        }
    }
}
