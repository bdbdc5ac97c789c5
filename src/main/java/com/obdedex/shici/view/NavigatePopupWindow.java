/*
 * Popup that shows a destination name with start and cancel buttons; the caller sets the marker
 * and name before showing it. Start builds a geo: URI from the marker's position and hands it to
 * any app that can view it, and either button then closes the popup.
 */
package com.obdedex.shici.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obdedex.shici.R;

/**
 * 导航弹框：显示目的地名称，"开始导航"交给手机上的地图应用导航到marker所在位置
 */
public class NavigatePopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    private final TextView mPoiNameTv;
    private Marker mMarker;
    private String mPoiName;

    public NavigatePopupWindow(Activity activity) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.navigate_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        View contentView = getContentView();
        mPoiNameTv = contentView.findViewById(R.id.navigate_popup_name);
        contentView.findViewById(R.id.navigate_popup_start).setOnClickListener(this);
        contentView.findViewById(R.id.navigate_popup_cancel).setOnClickListener(this);
        setOutsideTouchable(true);
    }

    /**
     * 目的地
     */
    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    /**
     * 目的地名称
     */
    public void setPoiName(String poiName) {
        mPoiName = poiName;
        mPoiNameTv.setText(poiName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigate_popup_start) {
            startNavigate();
        }
        // Runs for both buttons, so the popup closes whether or not navigation started.
        dismiss();
    }

    /**
     * 用geo地址打开地图应用，没有可用的地图应用时提示
     */
    private void startNavigate() {
        // Without a marker position, the start button only closes the popup.
        if (mMarker == null || mMarker.getPosition() == null) {
            return;
        }
        LatLng latLng = mMarker.getPosition();
        // Position 1.5, 2.5 gives geo:1.5,2.5?q=1.5,2.5, and the q part marks the point as the
        // search target.
        String uri = "geo:" + latLng.latitude + "," + latLng.longitude
                + "?q=" + latLng.latitude + "," + latLng.longitude;
        if (!TextUtils.isEmpty(mPoiName)) {
            // The name is percent-encoded and appended in parentheses as the point's label.
            uri += "(" + Uri.encode(mPoiName) + ")";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.navigate_popup_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
