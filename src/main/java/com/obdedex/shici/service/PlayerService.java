/*
 * Android service that keeps one MediaPlayer in a static field and starts or pauses it according
 * to the int extra "CMD" of each start intent. Binding is not supported.
 */
package com.obdedex.shici.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.obdedex.shici.Item.AppConstant;

/**
 * 旧版播放界面的播放服务：持有播放器，按 Intent 的 "CMD"（AppConstant.PlayerMag：1 播放，2 暂停）播放或暂停
 */
public class PlayerService extends Service {

    /** 播放器，服务创建后才有 */
    public static MediaPlayer mp;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mp == null) {
            mp = new MediaPlayer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives 0, which matches neither command, so the call
        // does nothing.
        int cmd = intent == null ? 0 : intent.getIntExtra("CMD", 0);
        try {
            if (cmd == AppConstant.PlayerMag.PLAY) {
                mp.start();
            } else if (cmd == AppConstant.PlayerMag.PAUSE) {
                mp.pause();
            }
        } catch (IllegalStateException e) {
            // start or pause on a player in the wrong state throws IllegalStateException, which is
            // only printed here.
            e.printStackTrace();
        }
        // START_NOT_STICKY stops the system from recreating the service after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.release();
            // Clearing the static reference keeps other code from reaching the released player; a
            // later onCreate builds a new one.
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
