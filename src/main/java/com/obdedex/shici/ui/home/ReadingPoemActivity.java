/*
 * Streams one poem recitation chosen by id while a cover image spins and a circular seek bar both
 * shows and changes the playback position. initData reads the id and creates the static handler,
 * finishing the activity when the id is blank. initView then builds the blurred background, starts
 * the rotation and calls play, which prepares the MediaPlayer asynchronously. The MediaPlayer
 * prepared and completion callbacks only post messages to AudioPlayHandler, which calls
 * onMediaPrepared or onPlayCompletion on the activity; refreshProgress runs the same way when
 * MSG_PLAY_PROGRESS arrives. isPlaying, isSeekTo and audioDuration are shared by these callbacks
 * and the click and seek listeners, and onDestroy releases the player and the animator listener.
 */
package com.obdedex.shici.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.listener.AudioAnimatorUpdateListener;
import com.obdedex.shici.utils.BitmapUtils;
import com.obdedex.shici.view.CircleSeekBar;
import com.obdedex.shici.view.RoundImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ReadingPoemActivity extends BaseActivity {
    private static final String TAG = "PlayPoemAudioActivity";
    private CircleSeekBar mCircleSeekBar;
    private FrameLayout frameLayout;
    private ImageView ivBack;
    private ImageView ivPlayPause;
    private RoundImageView roundImageView;

    /**
     * Set to 1 once setAnimations has started the cover rotation.
     */
    private int rotation = 0;
    /**
     * Cleared by refreshProgress just before it moves the seek bar. If setProgress notifies the
     * listener, that change is skipped rather than treated as a seek, and the listener then sets
     * the flag back to true.
     */
    private boolean isSeekTo = true;
    /**
     * Starts true because onPrepared starts playback straight away and initView shows the pause
     * icon from the start.
     */
    private boolean isPlaying = true;

    private String audioId;

    /**
     * Replaced on every initData. Because it holds the activity only through a weak reference,
     * messages that arrive after the activity is collected are dropped.
     */
    private static AudioPlayHandler sAudioPlayHandler;

    /**
     * Delay in milliseconds between progress refreshes, so the seek bar updates about five times a
     * second.
     */
    private static final int MSG_REFRESH_PROGRESS_INTERVAL = 200;
    private static final int MSG_PLAY_COMPLETION = 1001;
    private static final int MSG_PLAY_PROGRESS = 1002;
    private static final int MSG_MEDIA_PREPARED = 1003;


    public static final String KEY_AUDIO_ID = "audioId";

    private AudioAnimatorUpdateListener animatorListener;
    private String audioFileUrl;

    private MediaPlayer mMediaPlayer;

    /**
     * Whole seconds, truncated from the player's milliseconds; for example, 125400 ms is stored as
     * 125.
     */
    private int audioDuration;


    /**
     * Moves player events onto the handler's thread and turns each message code into the matching
     * activity method.
     */
    private static class AudioPlayHandler extends Handler {
        private WeakReference<ReadingPoemActivity> mActivity;

        private AudioPlayHandler(ReadingPoemActivity activity) {
            mActivity = new WeakReference<ReadingPoemActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "Message:" + msg.what);
            super.handleMessage(msg);
            final ReadingPoemActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PLAY_COMPLETION:
                    activity.onPlayCompletion();
                    break;
                case MSG_PLAY_PROGRESS:
                    // Drops any other queued refresh, so only the one rescheduled by
                    // refreshProgress stays pending and refresh chains cannot pile up.
                    removeMessages(MSG_PLAY_PROGRESS);
                    activity.refreshProgress();
                    break;
                case MSG_MEDIA_PREPARED:
                    removeMessages(MSG_MEDIA_PREPARED);
                    activity.onMediaPrepared();
                    break;
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_reading_poem;
    }

    @Override
    protected void initData() {
        sAudioPlayHandler = new AudioPlayHandler(this);
        if (getIntent() != null) {
            audioId = getIntent().getStringExtra(KEY_AUDIO_ID);
        }
        if (TextUtils.isEmpty(audioId)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        frameLayout = findViewById(R.id.reading_poem_layout);
        setBackground();
        ivBack = findViewById(R.id.reading_poem_back);
        ivPlayPause = findViewById(R.id.reading_poem_play_pause);
        roundImageView = findViewById(R.id.reading_poem_iv);
        mCircleSeekBar = findViewById(R.id.reading_poem_seek_bar);
        setAnimations();
        ivPlayPause.setImageResource(R.mipmap.reading_poem_pause);
        // Builds the stream address by putting audioId into a fixed path with an .mp3 suffix.
        audioFileUrl = "https://audio-storage.example/ZMDSS/"+audioId+".mp3";
        play();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void setAnimations() {
        LinearInterpolator lin = new LinearInterpolator();
        // One full turn every 15 seconds at constant speed, restarting without end. The update
        // listener keeps the animator so that it can pause and resume it along with playback.
        final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(roundImageView, "rotation", 0f, 360f);
        rotationAnimator.setDuration(15000);
        rotationAnimator.setInterpolator(lin);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorListener = new AudioAnimatorUpdateListener(rotationAnimator);
        rotationAnimator.addUpdateListener(animatorListener);
        rotationAnimator.start();
        rotation = 1;
    }

    /**
     * Reuses one player. reset returns it to the idle state so a new data source can be set, and
     * prepareAsync returns at once, leaving the actual start to onPrepared. If setDataSource
     * throws IOException, the error is printed, the UI is shown as paused and nothing is prepared.
     */
    private void play() {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();//把各项参数恢复到初始状态
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(audioFileUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // For example, if getDuration returns 90500, audioDuration becomes 90.
                    audioDuration = mp.getDuration() / 1000;
                    Log.i(TAG, "总长度" + audioDuration);
                    if (sAudioPlayHandler != null) {
                        Log.i(TAG, "不能刷新进度条");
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
            e.printStackTrace();
            isPlaying = false;
            ivPlayPause.setImageResource(R.mipmap.reading_poem_play);
            if (animatorListener != null) {
                animatorListener.pause();
            }
        }
    }

    /**
     * Installs the play/pause handling only after preparation, so pause and start are never called
     * on a player that is not ready. It then applies any position the seek bar already held. For
     * example, progress 50 of max 100 with audioDuration 120 gives 0.5 × 120 × 1000 = 60000 ms.
     */
    private void onMediaPrepared() {
        if (mMediaPlayer == null) {
            return;
        }

        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    animatorListener.pause();
                    mMediaPlayer.pause();
                    isPlaying = false;
                    ivPlayPause.setImageResource(R.mipmap.reading_poem_play);
                } else {
                    animatorListener.play();
                    mMediaPlayer.start();
                    isPlaying = true;
                    ivPlayPause.setImageResource(R.mipmap.reading_poem_pause);
                }
            }
        });
        int max = mCircleSeekBar.getProgress();
        int ms = (int) ((float) max / (float) mCircleSeekBar.getMaxProgress() * audioDuration * 1000);
        // Progress 0 gives 0 ms, and then the player simply keeps playing from the start.
        if (ms > 0) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(ms);
            mMediaPlayer.start();
        }
        mCircleSeekBar.setSeekBarChangeListener(new CircleSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircleSeekBar view, int newProgress) {
                Log.i(TAG, "onProgressChange:" + newProgress);
                if (isSeekTo) {
                    // Same scaling as above: newProgress 25 of 100 with 200 s gives 50000 ms.
                    int ms = (int) ((float) newProgress / (float) mCircleSeekBar.getMaxProgress() * audioDuration * 1000);
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo(ms);
                    playToSeek();
                }
                isSeekTo = true;
            }
        });
        // 开始刷新进度，refreshProgress 之后每 200 ms 再刷新一次
        sAudioPlayHandler.sendEmptyMessage(MSG_PLAY_PROGRESS);

    }

    /**
     * Resumes after a seek. If the user had paused, it first restores the rotation, the flag and
     * the pause icon so that the UI matches the playing player.
     */
    private void playToSeek() {
        if (!isPlaying) {
            animatorListener.play();
            isPlaying = true;
            ivPlayPause.setImageResource(R.mipmap.reading_poem_pause);
        }
        mMediaPlayer.start();
    }

    /**
     * 设置高斯模糊背景
     */
    private void setBackground() {
        // Scales the background to a tenth of its size before blurring with radius 5, so the blur
        // works on far fewer pixels; a 1080×1920 image becomes 108×192. The view then stretches
        // the small result.
        Bitmap bmp = BitmapFactory.decodeResource(
                getResources(), R.mipmap.reading_poem_bg);
        Matrix matrix = new Matrix();
        matrix.postScale(0.1f, 0.1f);
        Bitmap blurBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        blurBitmap = BitmapUtils.doBlur(blurBitmap, 5, true);
        BitmapDrawable blurDrawable = new BitmapDrawable(blurBitmap);
        frameLayout.setBackgroundDrawable(blurDrawable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pauses rather than stops, so the player stays in a state where the play button's start call
     * can replay it. The icon, flag and rotation are set back to paused.
     */
    private void onPlayCompletion() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        isPlaying = false;
        ivPlayPause.setImageResource(R.mipmap.reading_poem_play);
        if (animatorListener != null) {
            animatorListener.pause();
        }
    }

    /**
     * Maps the playback position onto the seek bar range with integer arithmetic. For example,
     * position 30000 ms, max 100 and duration 120000 ms give 30000 × 100 / 120000 = 25. A result
     * of 0 leaves the bar alone and restores isSeekTo at once, because no progress change follows.
     */
    private void refreshProgress() {
        isSeekTo = false;
        int pro = mMediaPlayer.getCurrentPosition() * mCircleSeekBar.getMaxProgress() / mMediaPlayer.getDuration();
        if (pro > 0) {
            mCircleSeekBar.setProgress(Math.round(pro));
        } else {
            isSeekTo = true;
        }

        if (sAudioPlayHandler != null) {
            // Reschedules itself, so once a refresh runs, one follows every 200 ms for as long as
            // the handler exists.
            sAudioPlayHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS, MSG_REFRESH_PROGRESS_INTERVAL);
        }
    }

    @Override
    public void onDestroy() {
        // Stops, resets and releases the player, then nulls it so that later code paths that check
        // for null skip it. The animator listener is paused and released the same way. A pending
        // progress refresh is dropped first, since it reads the player.
        if (sAudioPlayHandler != null) {
            sAudioPlayHandler.removeMessages(MSG_PLAY_PROGRESS);
        }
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
        super.onDestroy();
    }

}
