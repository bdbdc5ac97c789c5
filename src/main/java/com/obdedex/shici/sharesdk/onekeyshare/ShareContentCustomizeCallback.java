package com.obdedex.shici.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	/** 根据不同的平台设置不同的分享内容<br>
	 * <br>
	 * Set different sharecontent according to different plaform*/
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
