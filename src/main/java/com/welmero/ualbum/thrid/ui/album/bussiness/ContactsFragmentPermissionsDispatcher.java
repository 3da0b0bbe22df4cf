/*
 * Gates ContactsFragment's fine-location feature behind a runtime permission check.
 * showFindLocationWithCheck runs the feature at once if the permission is held. If a rationale is
 * due, it hands the fragment a request object whose proceed or cancel resumes the flow. Otherwise
 * it asks the system with request code 0. The fragment must forward the system's answer to
 * onRequestPermissionsResult, which routes it to the show, denied or never-ask callback.
 */
package com.welmero.ualbum.thrid.ui.album.bussiness;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ContactsFragmentPermissionsDispatcher {

  private static final int REQUEST_SHOWFINDLOCATION = 0;

  private static final String[] PERMISSION_SHOWFINDLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private ContactsFragmentPermissionsDispatcher() {
  }

  static void showFindLocationWithCheck(ContactsFragment target) {
    // Checked first so a granted permission skips both the rationale and the request.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWFINDLOCATION)) {
      target.showFindLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWFINDLOCATION)) {
      target.showRationaleForFindLocation(new ShowFindLocationPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWFINDLOCATION, REQUEST_SHOWFINDLOCATION);
    }
  }

  static void onRequestPermissionsResult(ContactsFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWFINDLOCATION:
        // Below target SDK 23, grantResults is not used; the actual granted state decides, and a
        // missing grant counts as a plain denial.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWFINDLOCATION)) {
          target.showDeniedForFindLocation();
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showFindLocation();
        } else {
          // After a refusal, a rationale is no longer offered once the user has chosen not to be
          // asked again, which is how that case is told apart from a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWFINDLOCATION)) {
            target.showNeverAskForFindLocation();
          } else {
            target.showDeniedForFindLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ShowFindLocationPermissionRequest implements PermissionRequest {

    /**
     * Weak, so a pending rationale dialog does not keep a destroyed fragment alive.
     */
    private final WeakReference<ContactsFragment> weakTarget;

    private ShowFindLocationPermissionRequest(ContactsFragment target) {
      this.weakTarget = new WeakReference<ContactsFragment>(target);
    }

    @Override
    public void proceed() {
      ContactsFragment target = weakTarget.get();
      // If the fragment has been collected, proceed and cancel do nothing.
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWFINDLOCATION, REQUEST_SHOWFINDLOCATION);
    }

    @Override
    public void cancel() {
      ContactsFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForFindLocation();
    }
  }
}
