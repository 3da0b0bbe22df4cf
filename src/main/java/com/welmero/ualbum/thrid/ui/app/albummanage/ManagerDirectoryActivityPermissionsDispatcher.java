/*
 * Shows the activity's local album only once external-storage read access is granted.
 * showLocalAlbumWithCheck takes one of three paths: it shows the album at once, asks the activity
 * to show a rationale with a request object that can later proceed or cancel, or asks the system
 * directly. The system's answer must be passed back through onRequestPermissionsResult with the
 * same request code. That method then calls the activity's show, denied or never-ask method.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ManagerDirectoryActivityPermissionsDispatcher {

    /**
     * One request code is shared by the direct request and the rationale's proceed path, so the
     * result handler recognises both.
     */
    private static final int REQUEST_SHOWLOCALALBUM = 3;

    private static final String[] PERMISSION_SHOWLOCALALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private ManagerDirectoryActivityPermissionsDispatcher() {
    }

    static void showLocalAlbumWithCheck(ManagerDirectoryActivity target) {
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

    static void onRequestPermissionsResult(ManagerDirectoryActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code fall through the switch and are ignored.
        switch (requestCode) {
            case REQUEST_SHOWLOCALALBUM:
                // Below target SDK 23 the grant results are not relied on. The real permission
                // state is checked instead, and a missing permission counts as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCALALBUM)) {
                    target.showDeniedForLocalAlbum();
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocalAlbum();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCALALBUM)) {
                    target.showDeniedForLocalAlbum();
                } else {
                    target.showNeverAskForLocalAlbum();
                }
                break;
        }
    }

    private static final class ShowLocalAlbumPermissionRequest implements PermissionRequest {
        /**
         * The activity is held weakly so a pending rationale does not keep a finished activity
         * alive. If the activity has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<ManagerDirectoryActivity> weakTarget;

        private ShowLocalAlbumPermissionRequest(ManagerDirectoryActivity target) {
            this.weakTarget = new WeakReference<ManagerDirectoryActivity>(target);
        }

        public void proceed() {
            ManagerDirectoryActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCALALBUM, REQUEST_SHOWLOCALALBUM);
        }

        public void cancel() {
            ManagerDirectoryActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForLocalAlbum();
        }
    }
}
