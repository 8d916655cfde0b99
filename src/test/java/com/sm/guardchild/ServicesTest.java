/*
 * Exercises the three services. push builds the intent UmengNotificationService receives, whose
 * custom string starts with a digit choosing the command, followed by its argument. LockService
 * runs against a recorded foreground app to see whether it sends the user home. HeartBeatService
 * runs with a registered sound and a captured player, to check playback, reports and volume
 * changes on screen off and on. The @After method unregisters the heartbeat from EventBus so it
 * cannot receive events from later tests.
 */
package com.sm.guardchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.sm.guardchild.Service.HeartBeatService;
import com.sm.guardchild.Service.LockService;
import com.sm.guardchild.Service.UmengNotificationService;
import com.sm.guardchild.db.CommLockInfoManager;
import com.sm.guardchild.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.ServerStandIn;

/** Jobs 9 to 11: the parent's commands, lock enforcement, the heartbeat. */
public class ServicesTest extends AppTest {

    /**
     * Set by startHeartBeat so that stopHeartBeat can unregister it after each test.
     */
    private HeartBeatService heartBeat;
    /**
     * Captured through ShadowMediaPlayer's create listener, because the service creates the player
     * itself.
     */
    private MediaPlayer player;

    @After
    public void stopHeartBeat() {
        if (heartBeat != null) {
            // Without this, a heartbeat from an earlier test would still receive EventBus events,
            // such as the screen-off string posted in later tests.
            EventBus.getDefault().unregister(heartBeat);
        }
    }

    private void push(String custom) {
        // The command sits under body.custom inside a JSON string: push("5") sends
        // {"body":{"custom":"5"}}.
        Intent intent = new Intent().putExtra("body", "{\"body\":{\"custom\":\"" + custom + "\"}}");
        // create followed by startCommand runs the service's start path once per push, with start
        // id 1.
        Robolectric.buildService(UmengNotificationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void parentCommands() throws Exception {
        CommLockInfoManager manager = new CommLockInfoManager(app);
        // A leading 3 locks the named package and reports it. 4 unlocks it, 6 stores the rest as
        // the parent token, 7 leaves the package unlocked, and 5 clears the bind flag and reports.
        push("3com.example.game");
        assertTrue(manager.isLockedPackageName("com.example.game"));
        awaitReport("锁定成功");
        push("4com.example.game");
        assertFalse(manager.isLockedPackageName("com.example.game"));
        push("6parent-token");
        assertEquals("parent-token", SpUtil.getInstance().getString("SP_KEY_UM_TOKEN_PANRENT"));
        push("7com.example.game");
        assertFalse(manager.isLockedPackageName("com.example.game"));
        SpUtil.getInstance().putBoolean("is_bind_device", true);
        push("5");
        assertFalse(SpUtil.getInstance().getBoolean("is_bind_device", true));
        awaitReport("解绑成功");
    }

    private Intent appInFrontAfterLockService(String pkg) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Records a move-to-foreground event at the current time, starts LockService, then runs
        // the main looper for one second. A null result means no activity was started.
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontGoesHome() {
        new CommLockInfoManager(app).lockCommApplication("com.example.game");
        Intent home = appInFrontAfterLockService("com.example.game");
        // A locked package in front must lead to an intent with the home category.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void appUnlockedThisTimeStays() {
        CommLockInfoManager manager = new CommLockInfoManager(app);
        manager.lockCommApplication("com.example.game");
        // Marking the app as unlocked for this time must keep LockService from starting anything.
        manager.setIsUnLockThisApp("com.example.game", true);
        assertNull(appInFrontAfterLockService("com.example.game"));
    }

    private AudioManager startHeartBeat() {
        // Registers a 50 ms duration for the raw novioce9 resource with no preparation delay, so
        // ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/" + R.raw.novioce9)), new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // Only onCreate runs; no start command is sent to the heartbeat.
        heartBeat = Robolectric.buildService(HeartBeatService.class).create().get();
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void heartBeatPlaysAndReportsWhileMusicSwitchOn() throws Exception {
        // Music volume is set to 7. While is_open_music is still unset, the player must not be
        // playing.
        startHeartBeat().setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        SpUtil.getInstance().putBoolean("is_open_music", true);
        // Thirteen seconds of main-looper time with the switch on must produce a report carrying
        // the volume 7 set above, and must leave the player playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        awaitReport("系统音量心跳7 百分之46");
        assertTrue(player.isPlaying());
    }

    @Test
    public void screenOffRaisesLowVolumeAndScreenOnPutsItBack() {
        AudioManager audio = startHeartBeat();
        // LockService is created alongside, and the screen broadcasts are then sent to the whole
        // app.
        Robolectric.buildService(LockService.class).create();
        // At volume 3, screen off must raise music to 7 and screen on must restore 3. At 10, which
        // is above 7, screen off leaves the volume unchanged.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stoppedHeartBeatNoLongerSetsTheVolume() {
        AudioManager audio = startHeartBeat();
        // After onDestroy, a screen-off string posted directly on EventBus must no longer change
        // the volume from 3.
        heartBeat.onDestroy();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        EventBus.getDefault().post("ACTION_SCREEN_OFF");
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
