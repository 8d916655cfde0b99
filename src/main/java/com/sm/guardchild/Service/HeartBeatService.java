/*
 * Keeps a looping audio track from a raw resource ready and, on each heartbeat while the
 * music-switch preference is on, starts it and reports the music-stream volume with its percentage
 * of the maximum. It also listens on the default EventBus for screen-on and screen-off strings. On
 * screen off it saves the music volume and raises it to half of the maximum if lower; on screen on
 * it restores the saved value. onStartService must run before onHeartBeat or setVoice, because it
 * assigns the player and the AudioManager they use; onStopService releases the player and
 * unregisters from the bus.
 */
package com.sm.guardchild.Service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.sm.guardchild.R;
import com.sm.guardchild.api.ApiUtils;
import com.sm.guardchild.utils.Contants;
import com.sm.guardchild.utils.SpUtil;
import com.sunfusheng.daemon.AbsHeartBeatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartBeatService extends AbsHeartBeatService {

    private static final String TAG = "---> HeartBeatService";

    private MediaPlayer mMediaPlayer;
    private AudioManager audio;


    @Override
    public void onStartService() {
        Log.d(TAG, "onStartService()");
        // MediaPlayer.create returns an already prepared player, so startPlayMusic can call
        // start() later without prepare(). Looping makes it keep playing once started.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.novioce9);
        mMediaPlayer.setLooping(true);
        // Paired with the unregister in onStopService; setVoice only receives posts while this
        // registration stands.
        EventBus.getDefault().register(this);
        audio  = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onStopService() {
        // Stopping, releasing and nulling the player means a second stop call skips the player
        // block.
        Log.e(TAG, "onStopService()");
        if (mMediaPlayer != null) {
            Log.d(TAG, "关闭后台播放音乐");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Zero means the first heartbeat task runs right after the service starts.
     */
    @Override
    public long getDelayExecutedMillis() {
        // 设置服务启动 delayExecutedMillis毫秒后执行任务
        return 0;
    }

    /**
     * 13 000 ms, so one heartbeat every 13 seconds.
     */
    @Override
    public long getHeartBeatMillis() {
        // 设置每隔heartBeatMillis毫秒后心跳一次
        return 1000*13;
    }

    @Override
    public void onHeartBeat() {
        Log.d(TAG, "onHeartBeat()");
        //匹配开关
        if(SpUtil.getInstance().getBoolean(Contants.ISOPEN_MUSIC)){
            // A new Thread is created on every beat, so playback start and the report run off the
            // heartbeat's own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayMusic();
                    // Integer arithmetic, multiplied before dividing: volume 7 with maximum 15
                    // gives 7*100/15 = 46, truncated.
                    ApiUtils.report(getApplicationContext(),"系统音量心跳"+audio.getStreamVolume(AudioManager.STREAM_MUSIC)+" 百分之"+audio.getStreamVolume(AudioManager.STREAM_MUSIC)*100/audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    Log.i("erictest","系统音量心跳"+audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }).start();

        }
    }

    private void startPlayMusic() {
        if(mMediaPlayer!=null){
            Log.d(TAG, "启动后台播放音乐");
            mMediaPlayer.start();
        }
    }
    /**
     * Runs on the main thread and receives every String posted to the default bus. Only the two
     * exact screen values act; any other string, such as "unbind", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void  setVoice (String info)
    {
        if(info.equals("ACTION_SCREEN_ON"))
        {
            // Restores the volume saved at the last screen-off event.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, SpUtil.getInstance().getInt("SCREEN_OFF_VOLUME"), AudioManager.FLAG_SHOW_UI);
            Log.i("erictest","ACTION_SCREEN_ON="+audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        else if (info.equals("ACTION_SCREEN_OFF"))
        {
            int CURRENT_VOLUME = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            SpUtil.getInstance().putInt("SCREEN_OFF_VOLUME",CURRENT_VOLUME);
            int SCREEN_OFF_VOLUME = SpUtil.getInstance().getInt("SCREEN_OFF_VOLUME");
            // Example: maximum 15 gives a half of 7 by integer division. A saved 4 is raised to 7,
            // while a saved 10 is left as is. FLAG_SHOW_UI shows the system volume panel.
            if( SCREEN_OFF_VOLUME < audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2)
            {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2, AudioManager.FLAG_SHOW_UI);
                Log.i("erictest","ACTION_SCREEN_OFF="+audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            }
        }

    }
}
