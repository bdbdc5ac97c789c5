/*
 * Plays a poem's video above its title, author line and text, all read from the launching intent,
 * with a custom control bar and a spinning loading indicator. onCreate binds the views, builds the
 * video address from the VideoID extra and starts preparing it. The prepared callback then starts
 * playback, enables the seek bar and, when no position has been saved, schedules a once-a-second
 * timer. The timer thread only posts a message, and the main-thread handler moves the seek bar and
 * elapsed-time label while the video plays. The touch listener, onClick and the player callbacks
 * share the isShow, isPlay, isFinish and isFullscreen flags, and onDestroy stops the timer and the
 * animation.
 */
package com.obdedex.shici;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdedex.shici.UserView.FullVideoView;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QianPoemDetailActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "QianPoemDetailActivity";

    private LinearLayout contentLayout;
    private ImageView ivBack;
    private FullVideoView fullVideoView;

    private String videoUrl;
    private String title;
    private TextView tvPoemTitle;
    private String author;
    private TextView tvPoemAuthor;
    private String content;
    private TextView tvPoemContent;
    private boolean isShow = true;        //下次点击时是否显示控制栏
    private boolean isPlay = true;        //视频播放器是否在播放
    private boolean isFullscreen = false;    //是否全屏播放
    private boolean isFinish = false;        //是否播放完毕
    private ImageView ivPlayPause;
    private ImageView ivFullscreen;
    private SeekBar seekBar;

    private TextView tvProgress;
    private TextView tvTotal;
    private TextView tvVideoName;

    private LinearLayout loadLayout;
    private ImageView ivSpaceShip;
    private ObjectAnimator mObjectAnimator;

    /**
     * Video length in milliseconds, read once the player is prepared and used as the seek bar
     * maximum, so seek bar progress and player positions share the same millisecond scale.
     */
    private int duration;
    private Timer timer = new Timer();
    /**
     * Guards against scheduling the same TimerTask twice, which java.util.Timer rejects with an
     * IllegalStateException.
     */
    private boolean isTimerScheduled = false;

    /**
     * The formatter appends into this builder, so stringForTime clears it before each call;
     * without that reset every result would carry all earlier times in front of it.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private MediaController mediaController;
    /**
     * -1 means no position has been stored in this instance; setting() replaces it with the
     * current position, which sends the prepared callback down the restore branch.
     */
    private int playDuration = -1;//退出应用时视频退出时的位置
    private static final String SP_KEY_DURATION = "playDuration";

    private String siteID;
    private String period;
    private String VideoID;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_poem_detail);

        ivBack = (ImageView) findViewById(R.id.im_back);
        fullVideoView = (FullVideoView) findViewById(R.id.videoview);
        tvPoemTitle = (TextView) findViewById(R.id.tv_poemtitle);
        tvPoemAuthor = (TextView) findViewById(R.id.tv_poemauthor);
        tvPoemContent = (TextView) findViewById(R.id.tv_poemcontent);
        ivPlayPause = (ImageView) findViewById(R.id.im_open_pause);
        ivFullscreen = (ImageView) findViewById(R.id.im_allscreen);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Seeking stays off until the prepared callback knows the duration and has set the
        // maximum.
        seekBar.setEnabled(false);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        // The stock controller is attached but made invisible in the prepared callback, so the
        // user works the custom buttons and seek bar from this layout.
        mediaController = new MediaController(this);
        fullVideoView.setMediaController(mediaController);

        loadLayout = (LinearLayout) findViewById(R.id.layout_load);
        ivSpaceShip = (ImageView) findViewById(R.id.img);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvVideoName = (TextView) findViewById(R.id.tv_videoname);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // The loading spinner shows from the start and stays until the player reports that
        // rendering has begun.
        show();


        Intent intent = getIntent();
        // If an extra is missing, its field stays null.
        if (intent != null) {

            siteID = intent.getStringExtra("SiteID");
            title = intent.getStringExtra("title");
            author = intent.getStringExtra("author");
            period = intent.getStringExtra("period");
            content = intent.getStringExtra("poem");
            VideoID = intent.getStringExtra("VideoID");
        }

        Log.i(TAG, "视频id是:" + VideoID);

        tvPoemTitle.setText(title);
        // Puts the period and the author on one line, with a middle dot between them.
        tvPoemAuthor.setText(period + " · " + author);
        tvPoemContent.setText(content);


        ivBack.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        ivFullscreen.setOnClickListener(this);

        // Each ACTION_DOWN switches between showing and hiding the controls, and isShow holds what
        // the next tap will do. In fullscreen the time labels show and the fullscreen button stays
        // hidden; in the embedded view it is the other way round.
        fullVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShow) {
                        ivPlayPause.setVisibility(View.VISIBLE);
                        ivFullscreen.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        isShow = false;
                        if (isFullscreen) {
                            tvProgress.setVisibility(View.VISIBLE);
                            tvTotal.setVisibility(View.VISIBLE);
                            ivFullscreen.setVisibility(View.GONE);
                        } else {
                            tvProgress.setVisibility(View.GONE);
                            tvTotal.setVisibility(View.GONE);
                            ivFullscreen.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvProgress.setVisibility(View.GONE);
                        tvTotal.setVisibility(View.GONE);
                        ivPlayPause.setVisibility(View.GONE);
                        ivFullscreen.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        isShow = true;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });


        // The path is a fixed base with VideoID and ".mp4" appended.
        videoUrl = "https://media.example/videoLB/" + VideoID + ".mp4";

        fullVideoView.setVideoPath(videoUrl);

        fullVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = fullVideoView.getDuration();
                seekBar.setMax(duration);
                seekBar.setEnabled(true);

                // Rendering start and buffering end hide the spinner and buffering start shows it,
                // so the spinner follows stalls during playback and not only the first load.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        //开始渲染
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//3

                            hide();
                        }
                        //等待缓存
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//701

                            show();
                        }

                        //缓存完成
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//702

                            hide();

                        }

                        return false;
                    }
                });

                hide();
                fullVideoView.requestFocus();
                mediaController.setVisibility(View.INVISIBLE);
                fullVideoView.start();
                //启动定时器获取播放进度
                if (playDuration == -1) {
                    if (!isTimerScheduled) {
                        timer.schedule(timerTask, 0, 1000);
                        isTimerScheduled = true;
                    }
                } else {
                    if (playDuration != -1) {
                        SharedPreferences sp = getSharedPreferences("play", MODE_PRIVATE);
                        playDuration = sp.getInt(SP_KEY_DURATION, 0);
                        fullVideoView.seekTo(playDuration);
                        seekBar.setProgress(playDuration);
                    }
                }
            }
        });

        // isFinish tells the seek bar listener to restart playback after a drag once the video has
        // ended.
        fullVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isFinish = true;
                isPlay = false;
                ivPlayPause.setImageResource(R.mipmap.im_play);
            }
        });

        //给seekBar设置改变监听事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, so dropping the thumb at 30000 seeks to the
                // 30-second mark.
                fullVideoView.seekTo(seekBar.getProgress());
                if (isFinish) {//如果播放完毕, 再次播放
                    fullVideoView.start();
                    ivPlayPause.setImageResource(R.mipmap.im_pause);
                    isPlay = true;
                    isFinish = false;
                }
            }
        });

    }


    /**
     * Passed to the seek bar as secondary progress on each tick.
     */
    private int currentSecondProgress = 0;

    /**
     * Runs on the timer's background thread, so it only sends a message and leaves the view
     * updates to the handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(UPDATE_VIDEO_SEEK_BAR);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the activity's
     * main thread. Ticks do nothing while the video is paused or stopped, so the bar keeps its
     * last position.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == UPDATE_VIDEO_SEEK_BAR && fullVideoView.isPlaying()) {
                seekBar.setSecondaryProgress(currentSecondProgress);
                seekBar.setProgress(fullVideoView.getCurrentPosition());
                tvProgress.setText(stringForTime(fullVideoView.getCurrentPosition()));
            }
        }
    };

    /**
     * Splits milliseconds into h:mm:ss, with minutes taken modulo 60 because hours are shown
     * apart. Example: 3725000 gives 3725 seconds, so hours 1, minutes 2, seconds 5, printed as
     * "1:02:05"; 65000 has no hours and prints "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Message code that the timer sends and the handler checks.
     */
    private static final int UPDATE_VIDEO_SEEK_BAR = 1000;


    private void show() {
        loadLayout.setVisibility(View.VISIBLE);
        startLoadingAnimator();
    }

    /**
     * The animator is created lazily by startLoadingAnimator, hence the null check before
     * cancelling it.
     */
    private void hide() {
        loadLayout.setVisibility(View.GONE);
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }

    }

    //加载动画
    private void startLoadingAnimator() {
        // The animator is built once and reused; each show restarts the same rotation of one full
        // turn every 1200 ms, repeating with no end.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(ivSpaceShip, "rotation", 0f, 360f);
        }
        ivSpaceShip.setVisibility(View.VISIBLE);
        mObjectAnimator.setDuration(1200);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限次
        mObjectAnimator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                //取消全屏
                if (isFullscreen) {
                    tvVideoName.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, 600);
                    layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    fullVideoView.setLayoutParams(layoutParam);
                    isFullscreen = false;
                    // Orientation 1 and 2 are Configuration.ORIENTATION_PORTRAIT and
                    // ORIENTATION_LANDSCAPE, so the request swaps whichever orientation is
                    // current.
                    int screen = getResources().getConfiguration().orientation;
                    if (screen == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (screen == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    // Outside fullscreen, back closes the activity and stops the progress task.
                    finish();
                    timerTask.cancel();
                }
                break;
            case R.id.im_open_pause:
                // Toggles play and pause along with the icon; resuming also clears isFinish so
                // that a later seek does not start playback a second time.
                if (isPlay) {
                    ivPlayPause.setImageResource(R.mipmap.im_play);
                    fullVideoView.pause();
                    isPlay = false;
                } else {
                    ivPlayPause.setImageResource(R.mipmap.im_pause);
                    fullVideoView.start();
                    isPlay = true;
                    isFinish = false;
                }
                break;
            case R.id.im_allscreen:
                // Fullscreen hides the time labels and this button, then shows a header with the
                // poem title; the total time is filled in now so the labels are ready when a tap
                // shows them.
                tvProgress.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);
                ivFullscreen.setVisibility(View.GONE);//全屏不显示
                tvVideoName.setVisibility(View.VISIBLE);//播放器头部显示

                tvVideoName.setText(title);

                int totalTime = fullVideoView.getDuration();

                tvTotal.setText(stringForTime(totalTime));

                //全屏
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1020);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                fullVideoView.setLayoutParams(layoutParams);

                int screen = getResources().getConfiguration().orientation;
                if (screen == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (screen == 2) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                isFullscreen = true;
                contentLayout.setVisibility(View.GONE);

                break;
        }
    }



    /**
     * Pauses the video, switches the icon to play and saves the current position under
     * SP_KEY_DURATION. commit writes synchronously, so the value is on disk by the time it
     * returns.
     */
    private void setting() {
        fullVideoView.pause();
        ivPlayPause.setImageResource(R.mipmap.im_play);
        SharedPreferences sp = getSharedPreferences("play", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        playDuration = fullVideoView.getCurrentPosition();
        Log.d(TAG, "save  " + playDuration);
        editor.putInt(SP_KEY_DURATION, playDuration);
        editor.commit();

    }


    /**
     * Cancelling the task and the timer stops further messages to the handler once the activity is
     * gone, and the spinner animation is stopped as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerTask.cancel();
        timer.cancel();
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }

}
