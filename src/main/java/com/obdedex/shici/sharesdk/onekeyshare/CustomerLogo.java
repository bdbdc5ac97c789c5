/*
 * Plain holder for a custom share entry: its label, its icon bitmap and its click handler.
 */
package com.obdedex.shici.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public View.OnClickListener listener;
	public Bitmap logo;
}
