/*
 * Stand-in for the RongCloud IM kit's io.rong.imkit.RongIM.
 * This is a stand-in written for this project; it is not the real SDK. There is no chat service
 * here: a private chat cannot be opened, so the request does nothing.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Would open the chat with targetId; without a chat service nothing opens.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
    }
}
