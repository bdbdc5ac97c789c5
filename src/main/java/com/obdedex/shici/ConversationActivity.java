/*
 * Opens a conversation screen titled with the static username. It also publishes its title view in
 * a static field, so another screen can change the title while this one is open.
 */
package com.obdedex.shici;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 与好友的会话界面：标题显示好友的名字（备注），改备注后由 UserRemarkActivity 更新
 */
public class ConversationActivity extends BaseActivity {

    /** 会话中好友的名字（备注） */
    public static String username = "";
    /** 标题上显示好友名字的控件 */
    public static TextView tv_username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(username);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared view only when it still belongs to this instance. A newer instance's
        // view stays set, and the destroyed activity is not kept reachable.
        if (tv_username != null && tv_username.getContext() == this) {
            tv_username = null;
        }
        super.onDestroy();
    }
}
