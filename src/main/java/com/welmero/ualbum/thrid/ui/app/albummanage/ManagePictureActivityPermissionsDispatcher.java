/*
 * Static helper that puts runtime permission checks in front of two actions of
 * ManagePictureActivity: reading storage before showLocalAlbum, and the camera before openCamera.
 * Each *WithCheck method runs the action at once if the permission is held. If not, it either lets
 * the activity show a rationale or asks the system directly. The request code sent with each
 * request is how onRequestPermissionsResult picks the action to resume, so the activity has to
 * forward its own permission callback there. A rationale gets a PermissionRequest: proceed repeats
 * the same request, and cancel reports a denial.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the storage-read check in front of showLocalAlbum and the camera check in front of
 * openCamera for ManagePictureActivity, and maps the system's answer back onto its callbacks.
 */
final class ManagePictureActivityPermissionsDispatcher {

    /**
     * The two request codes, 0 and 1, are the only key the result switch uses. Any other
     * permission request the activity makes must use different codes.
     */
    private static final int REQUEST_SHOWLOCALALBUM = 0;

    private static final String[] PERMISSION_SHOWLOCALALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENCAMERA = 1;

    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA"};

    private ManagePictureActivityPermissionsDispatcher() {
    }

    /**
     * The order of checks is: already granted, then run the action; rationale expected, then let
     * the activity explain; otherwise, show the system dialog. On a first use after install,
     * nothing is granted and no rationale is due, so the system dialog appears.
     */
    static void showLocalAlbumWithCheck(ManagePictureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCALALBUM)) {
            target.showLocalAlbum();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCALALBUM)) {
                target.showRationaleForLocalAlbum(new ShowLocalAlbumPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCALALBUM, REQUEST_SHOWLOCALALBUM);
            }
        }
    }

    static void openCameraWithCheck(ManagePictureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                target.showRationaleForOpenCamera(new OpenCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
            }
        }
    }

    /**
     * The permission names are not passed in. The request code, grantResults and the current
     * permission state decide the outcome.
     */
    static void onRequestPermissionsResult(ManagePictureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCALALBUM:
                // When targeting below 23, grantResults are not relied on; the current permission
                // state alone decides denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCALALBUM)) {
                    target.showDeniedForLocalAlbum();
                    break;
                }

                // verifyPermissions needs a non-empty grantResults with every entry granted. An
                // empty array from an interrupted request counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocalAlbum();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCALALBUM)) {
                    target.showDeniedForLocalAlbum();
                } else {
                    target.showNeverAskForLocalAlbum();
                }
                break;
            case REQUEST_OPENCAMERA:
                // Same decision as the album case, applied to the camera permission.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
                    target.showDeniedForOpenCamera();
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                    target.showDeniedForOpenCamera();
                } else {
                    target.showNeverAskForOpenCamera();
                }
                break;
            // Request codes this class does not own are ignored, so the activity's other requests
            // pass through untouched.
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep a finished activity alive.
     */
    private static final class ShowLocalAlbumPermissionRequest implements PermissionRequest {
        private final WeakReference<ManagePictureActivity> weakTarget;

        private ShowLocalAlbumPermissionRequest(ManagePictureActivity target) {
            this.weakTarget = new WeakReference<ManagePictureActivity>(target);
        }

        public void proceed() {
            // If the activity has been collected, proceed and cancel do nothing.
            ManagePictureActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // The original request code is reused, so the system's answer comes back through the
            // REQUEST_SHOWLOCALALBUM case.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCALALBUM, REQUEST_SHOWLOCALALBUM);
        }

        public void cancel() {
            ManagePictureActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForLocalAlbum();
        }
    }

    /**
     * Same weak-reference wrapper as ShowLocalAlbumPermissionRequest. Here proceed repeats the
     * camera request, and cancel reports a camera denial.
     */
    private static final class OpenCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<ManagePictureActivity> weakTarget;

        private OpenCameraPermissionRequest(ManagePictureActivity target) {
            this.weakTarget = new WeakReference<ManagePictureActivity>(target);
        }

        public void proceed() {
            ManagePictureActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }

        public void cancel() {
            ManagePictureActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForOpenCamera();
        }
    }
}
