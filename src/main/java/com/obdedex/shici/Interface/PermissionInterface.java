package com.obdedex.shici.Interface;

import java.util.List;

/**
 * <p>
 * <strong>权限接口 </strong>
 * <p>
 */
public interface PermissionInterface {

    /**
     * 返回申请权限的请求码
     */
    int getPermissionsRequestCode();

    /**
     * 返回要申请的权限
     */
    String[] getPermissions();

    /**
     * 权限通过后的回调方法
     */
    void requestPermissionsSuccess();

    /**
     * 权限拒绝后的回调方法
     */
    void requestPermissionsFail(List<String> permissions);
}
