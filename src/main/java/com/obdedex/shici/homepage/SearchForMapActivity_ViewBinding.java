/*
 * Binds the map activity's views. The constructor looks up each required view in source, casts it
 * and stores it in the activity's fields. unbind nulls those fields and drops the target.
 */
package com.obdedex.shici.homepage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.obdedex.shici.R;

public class SearchForMapActivity_ViewBinding<T extends SearchForMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchForMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type; the quoted field
    // name labels that error.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.tvCityname = Utils.findRequiredViewAsType(source, R.id.tv_cityname, "field 'tvCityname'", TextView.class);
    target.layoutCity = Utils.findRequiredViewAsType(source, R.id.layout_city, "field 'layoutCity'", LinearLayout.class);
    target.imBack2 = Utils.findRequiredViewAsType(source, R.id.im_back2, "field 'imBack2'", ImageView.class);
    target.imMylocation = Utils.findRequiredViewAsType(source, R.id.im_mylocation, "field 'imMylocation'", ImageView.class);
    target.mapviewLayout = Utils.findRequiredViewAsType(source, R.id.mapview_layout, "field 'mapviewLayout'", FrameLayout.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapview = null;
    target.tvCityname = null;
    target.layoutCity = null;
    target.imBack2 = null;
    target.imMylocation = null;
    target.mapviewLayout = null;
    target.mapLayout = null;

    this.target = null;
  }
}
