/*
 * Small replacement for the permission helper com.gun0912.tedpermission (the 2.x API is not served
 * by any registry): the answer to a TedPermission check.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
