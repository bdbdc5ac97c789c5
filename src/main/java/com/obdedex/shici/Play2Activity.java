/*
 * Plays back audio held by PlayerService, showing a rotating cover over a blurred copy of the same
 * image and a seek bar bound to PlayerService.mp. Play and pause are requested by starting
 * PlayerService with a "CMD" extra, while the button icon and the rotation follow the string
 * isFirst, which is "1" for the playing look and "2" for the paused look. That string is saved
 * under "isfirst" in the "savestate" preferences after each play/pause tap and read back in
 * onCreate, so reopening the screen restores the last look. The animator is created lazily and
 * cancelled in onDestroy.
 */
package com.obdedex.shici;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obdedex.shici.utils.BitmapUtils;
import com.obdedex.shici.listener.AudioAnimatorUpdateListener;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.service.PlayerService;

public class Play2Activity extends BaseActivity implements View.OnClickListener{
    /**
     * The default "1" means a first launch with nothing saved shows the playing icon and starts
     * rotating.
     */
    private String isFirst = "1";
    private SharedPreferences sp = null;
    private String FILE = "savestate";
    /**
     * im_play_pause and seekbar are public static, so they point at the views of the most recently
     * created Play2Activity.
     */
    public static ImageView im_play_pause;
    ImageView im_back;
    public static SeekBar seekbar;
    private RoundImageView imageview;
    private ObjectAnimator anim;
    private AudioAnimatorUpdateListener listener;
    RelativeLayout relative;
    int rotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        relative= (RelativeLayout) findViewById(R.id.relative);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_play_pause = (ImageView) findViewById(R.id.im_play_pause);
        imageview = (RoundImageView) findViewById(R.id.iv);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // The seek bar is synced to the player only when the service has already created mp;
        // otherwise it keeps its layout defaults.
        if (null != PlayerService.mp) {
            seekbar.setMax(PlayerService.mp.getDuration());
            seekbar.setProgress(PlayerService.mp.getCurrentPosition());
        }

        Bitmap bit= BitmapFactory.decodeResource(getResources(),R.mipmap.playicon);
        Matrix matrix=new Matrix();
        // Shrinks the cover to 10% on each side before blurring, e.g. 800x800 becomes 80x80, so
        // doBlur with radius 5 works on far fewer pixels and the result is stretched up as a soft
        // background.
        matrix.postScale(0.1f,0.1f);
        Bitmap bitmap = Bitmap.createBitmap(bit,0,0,bit.getWidth(),
                bit.getHeight(),matrix,true);
        bitmap=BitmapUtils.doBlur(bitmap,5,true);
        Drawable d=new BitmapDrawable(bitmap);
        relative.setBackgroundDrawable(d);
        imageview.setImageDrawable(getResources().getDrawable(R.mipmap.playicon));

        SharedPreferences preferences = getSharedPreferences(FILE, MODE_PRIVATE);
        isFirst = preferences.getString("isfirst", isFirst);
        // A stored "0" is treated the same as "1".
        if (isFirst.equals("0")) {
            isFirst = "1";
        }

        if (isFirst.equals("1")) {
            rotation();
            im_play_pause.setImageResource(R.mipmap.isplaying);
        }else if (isFirst.equals("2")) {
            im_play_pause.setImageResource(R.mipmap.pause1);
        }
        im_back.setOnClickListener(this);
        im_play_pause.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the progress set in onCreate arrives with fromUser
                // false and is ignored here.
                if (fromUser) {
                    PlayerService.mp.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while the thumb is held and restarted on release, so the
                // seekTo calls made during the drag do not play audio.
                PlayerService.mp.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayerService.mp.start();
            }
        });
    }

    public void rotation(){
        LinearInterpolator lin=new LinearInterpolator();
        // One full turn every 15 seconds at constant speed, restarting from 0 forever;
        // AudioAnimatorUpdateListener wraps the animator so onClick can pause and resume it
        // through listener.
        anim=ObjectAnimator.ofFloat(imageview,"rotation",0f,360f);
        anim.setDuration(15*1000);
        anim.setInterpolator(lin);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        listener = new AudioAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);
        anim.start();
        // rotation set to 1 marks that anim and listener exist, so onClick resumes the existing
        // animator instead of building a second one.
        rotation=1;
    }

    public void savestate() {
        SharedPreferences preferences = getSharedPreferences(FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isfirst", isFirst);
        // commit writes synchronously, so the state is stored before the click handler returns.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_play_pause:
                // In both branches the command sent depends on whether mp is actually playing, not
                // on isFirst: a playing player gets 2 and a stopped one gets 1, while isFirst only
                // drives the icon and the rotation.
                if (isFirst.equals("1")) {
                    im_play_pause.setImageResource(R.mipmap.pause1);

                    // 2 pauses playback, 1 starts it
                    if (PlayerService.mp.isPlaying()) {
                        play(2);
                    } else {
                        play(1);
                    }
                    isFirst = "2";
                    // Whenever isFirst is "1", rotation() has already run in onCreate or in an
                    // earlier tap, so listener is set here.
                    listener.pause();
                } else if (isFirst.equals("2")) {
                    im_play_pause.setImageResource(R.mipmap.isplaying);

                    if (PlayerService.mp.isPlaying()) {
                        play(2);
                    } else {
                        play(1);
                    }
                    isFirst = "1";
                    if (rotation==1){
                        listener.play();
                    }
                    else rotation();
                }
                savestate();
                break;
        }
    }


    public void play(int action) {
        Intent intent = new Intent(Play2Activity.this, PlayerService.class);
        intent.putExtra("CMD", action);
        startService(intent);
    }


    public void stop() {
        Intent intent = new Intent(this, PlayerService.class);
        stopService(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the infinite animator so it no longer updates the cover view once the
        // activity is gone.
        if (anim != null) {
            anim.cancel();
        }
        super.onDestroy();
    }
}
