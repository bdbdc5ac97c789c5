/*
 * Plays one poem's audio, streamed from a URL built from Tab3Activity.sAudioId, under a spinning
 * cover image and a circular seek bar. onCreate starts the rotation animator and calls play(),
 * which prepares the MediaPlayer asynchronously. The player's prepared and completion callbacks
 * post messages to the static AudioPlayHandler, which then calls onMediaPrepared, refreshProgress
 * or onPlayCompletion on the main thread. refreshProgress reposts itself every 200 ms to move the
 * seek bar, and the shared isSeekTo flag keeps those updates from being treated as user seeks.
 * isPlaying, the play/pause icon and the animator listener are switched together on every toggle,
 * and onDestroy releases the player and animator.
 */
package com.obdedex.shici;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdedex.shici.utils.BitmapUtils;
import com.obdedex.shici.listener.AudioAnimatorUpdateListener;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.view.CircleSeekBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class PlayPoemAudioActivity extends BaseActivity {
    private static final String TAG = "PlayPoemAudioActivity";
    private ImageView ivBack, ivPlayPause;
    private FrameLayout frameLayout;
    private RoundImageView roundImageView;
    private int rotation = 0;
    private MediaPlayer mMediaPlayer;
    private String audioFileUrl;
    /**
     * Whole seconds, truncated from the player's millisecond duration (95400 ms gives 95); it is
     * multiplied by 1000 again to turn seek-bar progress into a seek position.
     */
    private int audioDuration;
    private CircleSeekBar mCircleSeekBar;
    /**
     * Cleared by refreshProgress just before it moves the bar, and set back to true by the seek
     * listener after every change, so a programmatic update skips at most one seek.
     */
    private boolean isSeekTo = true;//判断是否要重新定位滑动进度条

    //播放、暂停的判断
    private boolean isPlaying = true;
    private AudioAnimatorUpdateListener animatorListener;

    private static final int MSG_PLAY_COMPLETION = 1001;
    private static final int MSG_PLAY_PROGRESS = 1002;
    private static final int MSG_MEDIA_PREPARED = 1003;
    private static final int MSG_REFRESH_PROGRESS_INTERVAL = 200;  //每200毫秒刷新一次进度条
    /**
     * Static so the nested handler can be reached from the player callbacks; it is replaced on
     * each onCreate and holds the activity only weakly.
     */
    private static AudioPlayHandler sAudioPlayHandler;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_poem_audio);
        sAudioPlayHandler = new AudioPlayHandler(PlayPoemAudioActivity.this);
        frameLayout = (FrameLayout) findViewById(R.id.relative);
        setBackground();
        ivBack = (ImageView) findViewById(R.id.im_back);
        ivPlayPause = (ImageView) findViewById(R.id.im_play_pause);
        roundImageView = (RoundImageView) findViewById(R.id.iv);
        mCircleSeekBar = (CircleSeekBar) findViewById(R.id.circle_seekbar);
        setAnimations();
        ivPlayPause.setImageResource(R.mipmap.isplaying);
        audioFileUrl = "https://media.example/ZMDSS/" + Tab3Activity.sAudioId + ".mp3";
        play();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setAnimations() {
        LinearInterpolator lin = new LinearInterpolator();
        // One linear full turn every 15 seconds, restarting forever; the listener wrapper is what
        // pause() and play() act on later.
        ObjectAnimator an = ObjectAnimator.ofFloat(roundImageView, "rotation", 0f, 360f);
        an.setDuration(15000);
        an.setInterpolator(lin);
        an.setRepeatMode(ValueAnimator.RESTART);
        an.setRepeatCount(Animation.INFINITE);
        animatorListener = new AudioAnimatorUpdateListener(an);
        //给属性值的变化加监听器
        an.addUpdateListener(animatorListener);
        an.start();
        rotation = 1;
    }

    private void play() {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to the idle state, where setDataSource is allowed.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置播放模式，为music，也是默认播放
            mMediaPlayer.setDataSource(audioFileUrl);//设置路径，这个设置本地资源和网络资源都是可以的
            mMediaPlayer.prepareAsync();//准备好了，以异步的形式（这个主要是不在主线程阻塞下载歌曲）
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Called once preparation finishes; playback starts immediately, before the
                    // seek bar or play/pause button are wired up.
                    audioDuration = mp.getDuration() / 1000;
                    Log.i(TAG, "总长度" + audioDuration);
                    if (sAudioPlayHandler != null) {
                        Log.i(TAG, "不能刷新进度条");
                        // Hands the rest of the setup to the main-thread handler rather than doing
                        // it inside the player callback.
                        sAudioPlayHandler.sendEmptyMessage(MSG_MEDIA_PREPARED);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (sAudioPlayHandler != null) {
                        sAudioPlayHandler.sendEmptyMessage(MSG_PLAY_COMPLETION);
                    }
                }
            });
        } catch (IOException e) {
            // A failed setDataSource puts the UI into the paused state so the icon and spin match
            // the silent player.
            e.printStackTrace();
            isPlaying = false;
            ivPlayPause.setImageResource(R.mipmap.pause1);
            animatorListener.pause();
            Toast.makeText(this, "音频加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onMediaPrepared() {
        // The play/pause listener is attached only here, so taps before the audio is prepared do
        // nothing.
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    ivPlayPause.setImageResource(R.mipmap.pause1);
                    animatorListener.pause();
                    mMediaPlayer.pause();
                    isPlaying = false;
                } else {
                    ivPlayPause.setImageResource(R.mipmap.isplaying);
                    animatorListener.play();
                    mMediaPlayer.start();
                    isPlaying = true;
                }
            }
        });
        // Honours a drag made before preparation: progress 50 of max 100 with audioDuration 120
        // gives 0.5 * 120 * 1000 = 60000 ms; progress 0 skips the seek.
        int duration = (int) (mCircleSeekBar.getProgress() / (float) mCircleSeekBar.getMaxProgress() * audioDuration * 1000);
        if (duration > 0) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(duration);
            mMediaPlayer.start();
        }
        mCircleSeekBar.setSeekBarChangeListener(new CircleSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircleSeekBar view, int currentProcess) {
                Log.i(TAG, "onProgressChange:" + currentProcess);
                // Only user-driven changes seek; each pauses, seeks, then resumes through
                // playToSeek.
                if (isSeekTo) {
                    int duration = (int) (currentProcess / (float) mCircleSeekBar.getMaxProgress() * audioDuration * 1000);
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo(duration);
                    playToSeek();
                }
                isSeekTo = true;
            }
        });
        if (sAudioPlayHandler != null) {
            // Starts the 200 ms progress loop that refreshProgress keeps alive.
            sAudioPlayHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);
        }
    }

    /**
     * Resumes after a seek; if playback was paused, the icon, spin and flag switch to playing, so
     * dragging also un-pauses.
     */
    private void playToSeek() {
        if (!isPlaying) {
            ivPlayPause.setImageResource(R.mipmap.isplaying);
            animatorListener.play();
            isPlaying = true;
        }
        mMediaPlayer.start();
    }


    /*设置模糊背景*/
    private void setBackground() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.headicon);
        //scale the bitmap,because the blur processing is too heavy for the big bitmap.
        Matrix matrix = new Matrix();
        // Shrinks both sides to a tenth, then passes radius 5 and true to BitmapUtils.doBlur.
        matrix.postScale(1 / 10f, 1 / 10f);
        Bitmap src = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap blur = BitmapUtils.doBlur(src, 5, true);
        //设置背景
        BitmapDrawable bd = new BitmapDrawable(blur);
        frameLayout.setBackgroundDrawable(bd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pauses rather than stops, so the toggle button can restart playback with start().
     */
    private void onPlayCompletion() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        isPlaying = false;
        ivPlayPause.setImageResource(R.mipmap.pause1);
        if (animatorListener != null) {
            animatorListener.pause();
        }
    }

    private void refreshProgress() {
        // Cleared before setProgress so the seek listener does not seek back to the position just
        // read.
        isSeekTo = false;
        int duration = mMediaPlayer.getDuration();//获取歌曲的总长度
        int currentDuration = mMediaPlayer.getCurrentPosition();//获取到歌曲播放的进度
        // Integer share of the bar: 30000 ms played of 120000 ms with max 100 gives 25.
        int bfb = (currentDuration * mCircleSeekBar.getMaxProgress()) / duration;
        if (bfb > 0) {
            mCircleSeekBar.setProgress(Math.round(bfb));//根据歌曲的播放进度更新seekBar
        } else {
            // At 0 nothing calls setProgress, so the flag is restored here instead of by the
            // listener.
            isSeekTo = true;
        }
        if (sAudioPlayHandler != null) {
            // Reschedules itself; the chain only ends when onDestroy removes the pending message.
            sAudioPlayHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, MSG_REFRESH_PROGRESS_INTERVAL);
        }
    }

    @Override
    public void onDestroy() {
        // Stop, reset and release free the native player; nulling it makes the later checks skip
        // it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (animatorListener != null) {
            animatorListener.pause();
            animatorListener.release();
            animatorListener = null;
        }
        if (sAudioPlayHandler != null) {
            sAudioPlayHandler.removeMessages(MSG_PLAY_PROGRESS);
        }
        super.onDestroy();
    }

    /**
     * Returns true when the top activity of the most recent task belongs to a different package.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Checks only the write permission but requests both read and write, with request code 1.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Static and holding a WeakReference so queued progress messages do not keep a finished
     * activity alive.
     */
    private static class AudioPlayHandler extends Handler {
        private WeakReference<PlayPoemAudioActivity> mActivity;

        private AudioPlayHandler(PlayPoemAudioActivity activity) {
            mActivity = new WeakReference<PlayPoemAudioActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayPoemAudioActivity player = mActivity.get();
            if (player == null) {
                // The activity has been collected, so the message is dropped.
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_COMPLETION:
                    player.onPlayCompletion();
                    break;
                case MSG_PLAY_PROGRESS:
                    // Clears any queued duplicate so only one refresh chain runs at a time.
                    removeMessages(MSG_PLAY_PROGRESS);
                    player.refreshProgress();
                    break;
                case MSG_MEDIA_PREPARED:
                    removeMessages(MSG_MEDIA_PREPARED);
                    player.onMediaPrepared();
                default:
            }
        }
    }
}
