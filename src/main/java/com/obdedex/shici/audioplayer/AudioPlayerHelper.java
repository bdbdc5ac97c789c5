/*
 * Plays a list of AudioEntity items through a MediaPlayer wrapped in a MediaSessionCompat. Public
 * commands go through a MediaControllerCompat built on the session's own token, so they arrive in
 * mMediaSessionCallback. That callback moves a small state machine kept in mPlaybackState (NONE,
 * CONNECTING, PLAYING, PAUSED, ERROR) and publishes each state to the session. The controller
 * callback passes state and metadata changes on to a weakly held listener. A 100 ms Timer posts to
 * a main-looper Handler that moves any bound seek bars; call setPlayData before playFromSearch or
 * skipping, and destroyService when done.
 */
package com.obdedex.shici.audioplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.obdedex.shici.view.CircleSeekBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the player's prepared, buffering and completion listener, so asynchronous
 * preparation always ends in onPrepared below.
 */
public class AudioPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener{
    private static final String TAG = "AudioPlayerHelper";
    /**
     * Views are held weakly so the helper does not keep them alive; every use checks both the
     * reference and get() for null.
     */
    private WeakReference<AppCompatSeekBar> seekBar;
    private WeakReference<CircleSeekBar> circleSeekBar;
    private MediaPlayer mMediaPlayer;
    private MediaSessionCompat mMediaSession;
    private PlaybackStateCompat mPlaybackState;
    private WeakReference<AudioPlayerListener> playerCallBack;
    private MediaControllerCompat mMediaController;
    private static final int MESSAGE_UPDATE_SEEK_BAR = 1001;
    /**
     * Position in audioEntityList of the current track; it starts at 0 and the skip callbacks wrap
     * it at both ends.
     */
    private int audioIndex;
    private List<AudioEntity> audioEntityList;
    /**
     * Non-null only while progress updates are scheduled; updateSeekBar checks it so that only one
     * timer runs at a time.
     */
    private Timer mTimer;

    AudioPlayerHelper(Context context) {
        initHelper(context);
    }

    private void initHelper(Context context) {
        //播放状态
        mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_NONE);
        //创建sessionCompat
        mMediaSession = new MediaSessionCompat(context, "mMusic");
        //添加回调
        mMediaSession.setCallback(mMediaSessionCallback);
        //激活
        mMediaSession.setActive(true);
        //设置flags
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        //设置状态
        mMediaSession.setPlaybackState(mPlaybackState);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            // Because the controller talks to this object's own session, each transport call loops
            // back into mMediaSessionCallback. If construction throws, the exception is only
            // printed.
            mMediaController = new MediaControllerCompat(context, mMediaSession.getSessionToken());
            mMediaController.registerCallback(mMediaControllerCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void bindSeekBar(final AppCompatSeekBar seekBar) {
        this.seekBar = new WeakReference<>(seekBar);
    }

    public void bindSeekBar(CircleSeekBar seekBar) {
        this.circleSeekBar = new WeakReference<>(seekBar);
    }

    public void setMediaPlayerListener(AudioPlayerListener listener){
        this.playerCallBack = new WeakReference<>(listener);
    }

    public void setPlayData(List<AudioEntity> audioEntityList) {
        this.audioEntityList = audioEntityList;
    }

    public interface AudioPlayerListener {

        void onPrepared(int duration);

        void onCompletion();

        void onPlaybackStateChanged(PlaybackStateCompat state);

        void onMetadataChanged(MediaMetadataCompat metadata);
    }

    /**
     * Returns the cached state last built here, not a value read back from the session.
     */
    public int getState(){
        return mPlaybackState.getState();
    }

    /**
     * Milliseconds, as reported by MediaPlayer.
     */
    public int getDuration(){
        return mMediaPlayer.getDuration();
    }

    public void play(){
        // The session only acts on play when the state is PAUSED, so the first start needs
        // playFromSearch or a skip.
        mMediaController.getTransportControls().play();
    }

    public void pause(){
        mMediaController.getTransportControls().pause();
    }

    /**
     * Goes straight to MediaPlayer, in milliseconds, without changing the session state; bound
     * seek bars count seconds, so a bar value of 30 corresponds to 30000 here.
     */
    public void seekTo(int position){
        mMediaPlayer.seekTo(position);
    }

    public void skipToNext(){
        mMediaController.getTransportControls().skipToNext();
    }

    public void skipToPrevious(){
        mMediaController.getTransportControls().skipToPrevious();
    }

    public void playFromSearch(String query, Bundle extras){
        // The session callback ignores query and extras and plays the entry at audioIndex.
        mMediaController.getTransportControls().playFromSearch(query, extras);
    }

    public void destroyService() {
        // Stops the timer and drops queued ticks first, so no tick reads the player after it is
        // released; the session is released last.
        if(mTimer!=null){
            mTimer.cancel();
            mHandler.removeMessages(MESSAGE_UPDATE_SEEK_BAR);
            mTimer = null;
        }
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(mMediaSession!=null){
            mMediaSession.release();
            mMediaSession = null;
        }
    }

    /**
     * 播放准备完毕
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached after prepareAsync in onPlayFromUri; the state moves from CONNECTING to PLAYING.
        mMediaPlayer.start();
        mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_PLAYING);
        mMediaSession.setPlaybackState(mPlaybackState);
        // Runs only now, because the seek bar maximum comes from the duration, which is known
        // after preparation.
        updateSeekBar();
        if(playerCallBack!=null && playerCallBack.get()!=null){
            playerCallBack.get().onPrepared(mp.getDuration());
        }
    }

    /**
     * 缓存进度改变
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(seekBar!=null && seekBar.get()!=null){
            // Scales the buffered percentage to the bar's range: max 240 and 50 percent give 120.
            seekBar.get().setSecondaryProgress(seekBar.get().getMax() * percent / 100);
        }
        if(circleSeekBar!=null && circleSeekBar.get()!=null){
        }
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the track PAUSED, so a later play() calls start() on the completed player and
        // replays it from the start. The timer stays scheduled, but its task posts nothing while
        // the player is not playing.
        mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_PAUSED);
        mMediaSession.setPlaybackState(mPlaybackState);
        if(seekBar!=null && seekBar.get()!=null){
            seekBar.get().setProgress(0);
        }
        if(circleSeekBar!=null && circleSeekBar.get()!=null){
            circleSeekBar.get().setProgress(0);
        }
        if(playerCallBack!=null && playerCallBack.get()!=null){
            playerCallBack.get().onCompletion();
        }
    }

    /**
     * Timer tasks run on a background thread, so ticks are posted here to update views on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==MESSAGE_UPDATE_SEEK_BAR && mMediaPlayer!=null){
                int currentPosition = mMediaPlayer.getCurrentPosition();
                int totalPosition = mMediaPlayer.getDuration();
                // A duration of 0 or less, such as an unprepared player, would make the division
                // below meaningless.
                if(totalPosition>0){
                    if(seekBar!=null && seekBar.get()!=null && !seekBar.get().isPressed()){
                        // Multiplies in long to avoid int overflow: a max of 240 seconds at
                        // position 120000 of 240000 ms gives 28,800,000 / 240000 = 120, but a
                        // one-hour track would reach 3600 * 3,600,000.
                        long progress = ((long) seekBar.get().getMax() * currentPosition) / totalPosition;
                        seekBar.get().setProgress((int)progress);
                    }
                    if(circleSeekBar!=null && circleSeekBar.get()!=null && !circleSeekBar.get().isPressed()) {
                        long progress = ((long) circleSeekBar.get().getMaxProgress() * currentPosition) / totalPosition;
                        circleSeekBar.get().setProgress((int) progress);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run afterwards.
            return false;
        }
    });

    /**
     * Only cancels the timer; ticks already queued on the handler still run.
     */
    private void pauseSeekBar() {
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void updateSeekBar() {
        if(mTimer == null){
            if(seekBar!=null && seekBar.get()!=null){
                // The seek bar range is whole seconds: 185,000 ms gives a max of 185.
                seekBar.get().setMax(mMediaPlayer.getDuration()/1000);
            }
            if(circleSeekBar!=null && circleSeekBar.get()!=null){
                circleSeekBar.get().setMaxProgress(mMediaPlayer.getDuration()/1000);
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
                        // Skips ticks while the user holds either bar, so dragging is not
                        // overwritten.
                        if(!isSeekBarPressed() && !isCircleSeekBarPressed()) {
                            mHandler.sendEmptyMessage(MESSAGE_UPDATE_SEEK_BAR);
                        }
                    }
                }
            };
            mTimer = new Timer();
            // The first tick comes after 100 ms, then one every 100 ms.
            mTimer.schedule(task, 100 ,100);
        }
    }

    private boolean isSeekBarPressed() {
        return !(seekBar==null || seekBar.get()==null) && seekBar.get().isPressed();
    }

    private boolean isCircleSeekBarPressed() {
        return !(circleSeekBar==null || circleSeekBar.get()==null) && circleSeekBar.get().isPressed();
    }

    private final MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // Treats every search as a request to play the current entry.
            onPlayFromUri(null, null);
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            // Needs setPlayData to have supplied a non-empty list and audioIndex to be inside it.
            AudioEntity audioDTO = audioEntityList.get(audioIndex);
            try {
                // Any idle, failed, paused or playing state restarts from scratch; while STATE_CONNECTING
                // a prepareAsync is already in flight and the request is ignored.
                switch (mPlaybackState.getState()) {
                    case PlaybackStateCompat.STATE_NONE:
                    case PlaybackStateCompat.STATE_ERROR:
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_PLAYING:
                        // reset returns the player to idle from any state, which setDataSource
                        // requires.
                        mMediaPlayer.reset();
                        // Stops ticks while the player is reset; onPrepared starts them again with
                        // the new duration.
                        pauseSeekBar();
                        mMediaPlayer.setDataSource(audioDTO.getUrl());
                        mMediaPlayer.prepareAsync();
                        // CONNECTING lasts until onPrepared; while it holds, further play-from-uri
                        // requests fall to the default branch.
                        mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_CONNECTING);
                        mMediaSession.setPlaybackState(mPlaybackState);
                        mMediaSession.setMetadata(buildMediaMetadata(audioDTO));
                        if(seekBar!=null && seekBar.get()!=null){
                            seekBar.get().setProgress(0);
                        }
                        if(circleSeekBar!=null && circleSeekBar.get()!=null){
                            circleSeekBar.get().setProgress(0);
                        }
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                // A failed setDataSource sets ERROR, which the switch above accepts, so the next
                // request tries again.
                e.printStackTrace();
                mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_ERROR);
                mMediaSession.setPlaybackState(mPlaybackState);
            }

        }

        @Override
        public void onPause() {
            // Pause is ignored unless PLAYING, so it has no effect while CONNECTING.
            if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                mMediaPlayer.pause();
                mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_PAUSED);
                mMediaSession.setPlaybackState(mPlaybackState);
                pauseSeekBar();
            }
        }

        @Override
        public void onPlay() {
            // Only resumes from PAUSED, including after completion.
            if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
                mMediaPlayer.start();
                mPlaybackState = buildPlayState(PlaybackStateCompat.STATE_PLAYING);
                mMediaSession.setPlaybackState(mPlaybackState);
                updateSeekBar();
            }
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            audioIndex++;
            // Wraps forward: with 3 entries, index 2 becomes 3 and then 0.
            if(audioIndex >= audioEntityList.size()) {
                audioIndex = 0;
            }
            onPlayFromUri(null, null);
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            audioIndex--;
            // Wraps backward: index 0 becomes -1 and then size - 1.
            if (audioIndex < 0) {
                audioIndex = audioEntityList.size()-1;
            }
            onPlayFromUri(null, null);
        }
    };

    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if(playerCallBack!=null && playerCallBack.get()!=null){
                playerCallBack.get().onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if(playerCallBack!=null && playerCallBack.get()!=null){
                playerCallBack.get().onMetadataChanged(metadata);
            }
        }
    };

    private static PlaybackStateCompat buildPlayState(int state) {
        // Position is always 0 and speed 1, so published states carry only the state code.
        return new PlaybackStateCompat.Builder().setState(state, 0, 1).build();
    }

    /**
     * 格式化时间，将秒转换为分:秒格式
     */
    public static String formatTime(int second) {
        // Turns 125 seconds into "2:05" and 600 into "10:00"; seconds of 9 or less get a leading
        // zero.
        final int minute = second/60;
        final int sec = second%60;
        return  minute+":"+(sec>9? sec :"0"+sec);
    }

    private static MediaMetadataCompat buildMediaMetadata(AudioEntity audioEntity) {
        // Copies the entity's title, performer and album into the session metadata that the
        // controller callback forwards.
        return buildMediaMetadata(audioEntity.getTitle(), audioEntity.getPerformer(), audioEntity.getAlbum());
    }

    private static MediaMetadataCompat buildMediaMetadata(String title, String author, String album) {
        //初始化构造器
        MediaMetadataCompat mediaMetadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE,  title)
                .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, author)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,  album)
                .build();
        return mediaMetadata;
    }
}
