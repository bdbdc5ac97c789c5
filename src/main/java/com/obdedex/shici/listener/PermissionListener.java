/*
 * Callback that reports either success or the list of permissions that failed.
 */
package com.obdedex.shici.listener;

import java.util.List;

public interface PermissionListener {

    void requestPermissionsFail(List<String> permissionList);

    void requestPermissionsSuccess();
}
