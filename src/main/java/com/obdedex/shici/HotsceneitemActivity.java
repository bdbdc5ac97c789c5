/*
 * Plays a poem's video from a URL built out of the VideoID intent extra, and shows the poem's
 * title, period, author and text beneath it. onCreate binds the views, reads the extras and wires
 * the listeners. Once the VideoView is prepared, playback starts and a one-second TimerTask is
 * scheduled; its messages reach videoHandler on the main thread, which moves the seek bar and the
 * elapsed-time label. show() displays a spinning loading overlay and hide() removes it, driven by
 * buffering info events. Tapping the video toggles the controls, the full-screen and back buttons
 * swap the video size and the requested orientation, and onDestroy cancels the timer and the
 * animator.
 */
package com.obdedex.shici;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdedex.shici.UserView.FullVideoView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HotsceneitemActivity extends BaseActivity implements View.OnClickListener{
    private static final String SCHEME_HTTP = "http";
    String siteID,title,content,period,videoUrl,author,VideoID;
    ImageView im_back,im_play_pause,im_fullscreen,im_spaceshipImage;
    /**
     * Message code that timerTask sends to videoHandler once a second.
     */
    private final int UPDATE_VIDEO_SEEKBAR=1000;
    MediaController mc;
    private BroadcastReceiver mNetworkReceiver;
    private List<Map<String, Object>> data;
    private int mPlayingPos;
    private int mNetworkState = 0;
    private int mLastLoadLength = -1;
    int flag=1;
    int flag2=0;
    /**
     * True while the overlay controls are hidden, so the next tap on the video reveals them; each
     * tap flips it.
     */
    boolean isshow=true;
    /**
     * Tracks the play/pause button state. onClick toggles it, and completion clears it so the next
     * press calls start().
     */
    boolean isplay=true;
    /**
     * Chooses which controls a tap reveals and whether back leaves full screen or closes the
     * activity.
     */
    boolean fullscreen=false;
    /**
     * Set on completion; from then on, releasing the seek bar restarts playback as well as
     * seeking.
     */
    boolean isfinish=false;
    private int duration;
    private Timer timer = new Timer();
    /**
     * -1 means no saved position. setting() stores the current position here and in preferences,
     * which makes onPrepared take its restore branch instead of scheduling the timer.
     */
    private int playduration=-1;
    /**
     * Guards timer.schedule, because Timer throws IllegalStateException if the same TimerTask is
     * scheduled twice, for example on a second preparation.
     */
    private boolean timerScheduled = false;
    RelativeLayout video_layout;
    FullVideoView videoview;
    LinearLayout layout_load;
    Intent intent;
    LinearLayout content_layout;
    TextView tv_poemtitle,tv_poemauthor,tv_poemcontent,tv_progress,tv_total,tv_videoname,tv_load;
    SeekBar seekbar;
    private ObjectAnimator mOjectAnimator;
    /**
     * Shared by stringForTime; the Formatter appends into this builder, so the builder is emptied
     * before each use.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotsceneitem);
        im_back=(ImageView)findViewById(R.id.im_back);
        videoview=(FullVideoView)findViewById(R.id.videoview);
        tv_poemtitle=(TextView)findViewById(R.id.tv_poemtitle);
        tv_poemauthor=(TextView)findViewById(R.id.tv_poemauthor);
        tv_poemcontent=(TextView)findViewById(R.id.tv_poemcontent);
        im_play_pause=(ImageView)findViewById(R.id.im_open_pause);
        im_fullscreen=(ImageView)findViewById(R.id.im_allscreen);
        seekbar=(SeekBar)findViewById(R.id.seekbar);
        // Stays disabled until onPrepared sets its max to the duration, so no seek can happen
        // before the length is known.
        seekbar.setEnabled(false);
        video_layout = (RelativeLayout)findViewById(R.id.video_layout);
        content_layout = (LinearLayout)findViewById(R.id.content_layout);
        // Attached to the VideoView but made invisible in onPrepared; the layout's own play,
        // full-screen and seek controls are used instead.
        mc = new MediaController(this);
        videoview.setMediaController(mc);
        layout_load = (LinearLayout) findViewById(R.id.layout_load);
        im_spaceshipImage = (ImageView) findViewById(R.id.img);
        tv_load = (TextView) findViewById(R.id.tv_content);
        tv_progress=(TextView)findViewById(R.id.tv_progress);
        tv_total=(TextView)findViewById(R.id.tv_total);
        tv_videoname=(TextView)findViewById(R.id.tv_videoname);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());



        // The loading overlay is shown before the path is set, so the spinner runs while the video
        // prepares.
        show();
        intent=getIntent();
        siteID=intent.getStringExtra("SiteID");
        title=intent.getStringExtra("title");
        author=intent.getStringExtra("author");
        period=intent.getStringExtra("period");
        content=intent.getStringExtra("poem");
        VideoID=intent.getStringExtra("VideoID");
        Log.e("videoid","视频id是    "+VideoID);

        tv_poemtitle.setText(title);
        // String concatenation turns a missing period or author extra into the text "null".
        tv_poemauthor.setText(period+" · "+author);
        tv_poemcontent.setText(content);
        im_back.setOnClickListener(this);
        im_play_pause.setOnClickListener(this);
        im_fullscreen.setOnClickListener(this);
        videoview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Show branch: the play button and seek bar always appear. Full screen
                        // also shows both time labels and hides the full-screen button, while
                        // normal view hides the labels. The other branch hides everything and
                        // re-arms isshow.
                        if(isshow == true)
                        {
                            im_play_pause.setVisibility(View.VISIBLE);
                            im_fullscreen.setVisibility(View.VISIBLE);
                            seekbar.setVisibility(View.VISIBLE);
                            isshow = false;
                            if(fullscreen)
                            {
                                tv_progress.setVisibility(View.VISIBLE);
                                tv_total.setVisibility(View.VISIBLE);
                                im_fullscreen.setVisibility(View.GONE);

                            }else
                            {
                                tv_progress.setVisibility(View.GONE);
                                tv_total.setVisibility(View.GONE);
                                im_fullscreen.setVisibility(View.VISIBLE);
                            }
                        }else
                        {
                            tv_progress.setVisibility(View.GONE);
                            tv_total.setVisibility(View.GONE);
                            im_play_pause.setVisibility(View.GONE);
                            im_fullscreen.setVisibility(View.GONE);
                            seekbar.setVisibility(View.GONE);
                            isshow = true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the VideoView still receives it.
                return false;
            }
        });
        // A missing VideoID extra yields a path ending in "null.mp4".
        videoUrl="https://storage.example/videoLB/"+VideoID+".mp4";
        videoview.setVideoPath(videoUrl);
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is in milliseconds and becomes the seek bar max, so progress values
                // are playback positions that can go straight to seekTo.
                duration = videoview.getDuration();
                seekbar.setMax(duration);
                seekbar.setEnabled(true);
                // Rendering start and buffering end both hide the loading overlay, and buffering
                // start shows it again.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            hide();
                        }
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            show();
                        }
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            hide();
                        }
                        return false;
                    }
                });
                // Also hides the overlay right after preparation, without waiting for an info
                // event.
                hide();
                videoview.requestFocus();
                mc.setVisibility(View.INVISIBLE);
                videoview.start();
                // On the first preparation the timer is scheduled with no delay. When setting()
                // has stored a position, that position is read back and applied to both the player
                // and the seek bar.
                if (playduration == -1 && !timerScheduled) {
                    timer.schedule(timerTask, 0, 1000);
                    timerScheduled = true;
                } else if (playduration != -1) {
                    SharedPreferences preferences = getSharedPreferences("play", Activity.MODE_PRIVATE);
                    playduration = preferences.getInt("playduration", 0);
                    videoview.seekTo(playduration);
                    seekbar.setProgress(playduration);
                }
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isfinish = true;
                isplay = false;
                im_play_pause.setImageResource(R.mipmap.im_play);
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is already in milliseconds because the max equals the duration.
                // After completion, playback is restarted and the button shows the pause icon.
                videoview.seekTo(seekBar.getProgress());
                if (isfinish) {
                    videoview.start();
                    isplay = true;
                    im_play_pause.setImageResource(R.mipmap.im_pause);
                }
            }
        });


    }
    /**
     * Formats milliseconds as m:s or h:m:s. For example, 3725000 gives totalSeconds 3725, seconds
     * 5, minutes 62 % 60 = 2, hours 1, so "1:02:05". 65000 has no hours and gives "01:05".
     */
    private String stringForTime(int timeMs) {

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the view
     * updates to videoHandler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(UPDATE_VIDEO_SEEKBAR);
        }
    };

    private int currentsecondprogress = 0;
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VIDEO_SEEKBAR:
                    // Updates only while playing, so a paused or finished video keeps its last
                    // progress and label.
                    if (videoview.isPlaying()) {
                        seekbar.setSecondaryProgress(currentsecondprogress);
                        seekbar.setProgress(videoview.getCurrentPosition());
                        tv_progress.setText(stringForTime(videoview.getCurrentPosition()));
                    }
                    break;
            }
        }
    };
    /**
     * Makes the loading overlay visible and starts or restarts its spinner.
     */
    public void show() {
        layout_load.setVisibility(View.VISIBLE);
        startLoadingAnimator();
    }

    /**
     * The null check covers hide() being called before startLoadingAnimator has ever created the
     * animator.
     */
    public void hide() {
        layout_load.setVisibility(View.GONE);
        if (mOjectAnimator != null) {
            mOjectAnimator.cancel();
        }
    }
    /**
     * Creates the rotation animator once, then reuses it: a full 0 to 360 degree turn every 1200
     * ms, repeating until hide() or onDestroy cancels it.
     */
    private void startLoadingAnimator() {
        if (mOjectAnimator == null) {
            mOjectAnimator = ObjectAnimator
                    .ofFloat(im_spaceshipImage, "rotation", 0f, 360f);
        }
        im_spaceshipImage.setVisibility(View.VISIBLE);
        mOjectAnimator.setDuration(1200);
        mOjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mOjectAnimator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                // In full screen, back restores a 600-pixel-high centred video, flips the
                // orientation and shows the poem text again. Otherwise it closes the activity and
                // stops the timer task.
                if (fullscreen)
                {
                    tv_videoname.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,600);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoview.setLayoutParams(lp);
                    fullscreen = false;
                    // The orientation is flipped relative to the current one, not set to a fixed
                    // value; entering full screen uses the same toggle.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT)
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE)
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    content_layout.setVisibility(View.VISIBLE);
                }else
                {
                    finish();
                    timerTask.cancel();
                    Log.v("","");
                }
                break;

            case R.id.im_open_pause:
                if (isplay==true){
                    im_play_pause.setImageResource(R.mipmap.im_play);
                    videoview.pause();
                    isplay=false;
                }else {
                    im_play_pause.setImageResource(R.mipmap.im_pause);
                    videoview.start();
                    isplay=true;
                }
                break;

            case R.id.im_allscreen:
                Log.v("","");
                // Entering full screen hides the time labels and the full-screen button until the
                // next tap, and shows the title as the video name.
                tv_progress.setVisibility(View.GONE);
                tv_total.setVisibility(View.GONE);
                im_fullscreen.setVisibility(View.GONE);
                tv_videoname.setVisibility(View.VISIBLE);
                tv_videoname.setText(title);
                tv_total.setText(stringForTime(videoview.getDuration()));
                // 1020 pixels high, and pinned to all four parent edges so the video fills the
                // layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1020);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                videoview.setLayoutParams(layoutParams);
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                fullscreen=true;
                content_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Pauses playback, then saves the current position under "playduration" in the "play"
     * preferences. Setting playduration away from -1 makes a later onPrepared seek back to this
     * position; commit() writes synchronously.
     */
    public void setting()
    {
        videoview.pause();
        im_play_pause.setImageResource(R.mipmap.im_play);
        SharedPreferences sp = getSharedPreferences("play", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        playduration=videoview.getCurrentPosition();
        editor.putInt("playduration", playduration);
        Log.v("", "save  "+playduration);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the task and the Timer are cancelled, so no further messages reach videoHandler
        // after the views are gone.
        timerTask.cancel();
        timer.cancel();
        if (mOjectAnimator != null) {
            mOjectAnimator.cancel();
        }
    }
}
