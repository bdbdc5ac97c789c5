/*
 * Gives the screens that extend it a shared runtime-permission flow and a short toast helper.
 * requestRuntimePermission asks the system only for permissions not yet granted and keeps the
 * caller's PermissionInterface. onRequestPermissionsResult later reports to that same object, so
 * only one request should be pending per activity.
 */
package com.obdedex.shici;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdedex.shici.Interface.PermissionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版界面的 Activity 基类：运行时权限申请和提示
 */
public class BaseActivity extends AppCompatActivity {

    /** 权限申请的请求码 */
    private static final int REQUEST_CODE_PERMISSIONS = 0x1002;

    /**
     * Holds the callback of the latest request. A new call replaces it, so a pending result goes
     * to the newer callback.
     */
    private PermissionInterface mPermissionInterface;

    /**
     * 申请权限：都已授予时直接回调 requestPermissionsSuccess，否则向用户申请未授予的权限，
     * 结果在 onRequestPermissionsResult 中回调
     */
    public void requestRuntimePermission(String[] permissions, PermissionInterface permissionInterface) {
        mPermissionInterface = permissionInterface;
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested. With CAMERA already granted and
            // LOCATION not, the system dialog asks only for LOCATION.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.isEmpty()) {
            // When nothing is missing, success is reported at once and no dialog or result
            // callback follows.
            permissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(this, deniedList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes belong to other callers, so they are ignored here.
        if (requestCode != REQUEST_CODE_PERMISSIONS || mPermissionInterface == null) {
            return;
        }
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // grantResults runs in parallel with permissions, so index i pairs each name with its
            // result.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        // 申请被打断时结果为空，按未授予处理
        if (deniedList.isEmpty() && grantResults.length > 0) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            // An interrupted request has an empty grantResults, so it ends here with an empty
            // denied list.
            mPermissionInterface.requestPermissionsFail(deniedList);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
