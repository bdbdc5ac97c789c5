/*
 * Stand-in for the app-update library's com.vector.update_app.UpdateCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps of an update check. parseJson reads the server's JSON (keys update, new_version,
 * apk_file_url, target_size, update_log, constraint, new_md5); hasNewApp shows the update dialog.
 */
public class UpdateCallback {

    /**
     * Reads the server's answer. Text that is not JSON gives a bean with update "No".
     */
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        bean.setOriginRes(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean.setUpdate(jsonObject.optString("update"))
                    .setNewVersion(jsonObject.has("new_version") ? jsonObject.optString("new_version") : null)
                    .setApkFileUrl(jsonObject.optString("apk_file_url"))
                    .setTargetSize(jsonObject.optString("target_size"))
                    .setUpdateLog(jsonObject.optString("update_log"))
                    .setConstraint(jsonObject.optBoolean("constraint"))
                    .setNewMd5(jsonObject.optString("new_md5"));
        } catch (JSONException | NullPointerException e) {
            bean.setUpdate("No");
        }
        return bean;
    }

    /**
     * There is a newer version: shows the update dialog.
     */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    /** Before the request is sent. */
    protected void onBefore() {
    }

    /** After the answer (or the failure) arrived. */
    protected void onAfter() {
    }

    /**
     * No newer version, or the check failed.
     *
     * @param error why
     */
    protected void noNewApp(String error) {
    }
}
