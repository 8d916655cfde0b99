/*
 * Runs a polling loop on the main looper. Each poll drains the usage events since the previous
 * poll, keeps the package of the last move to the foreground, and launches the home screen while
 * that package is locked in CommLockInfoManager and is not this app. onCreate goes foreground
 * first, then opens the database, registers the screen receiver and posts the first check.
 * onDestroy removes the pending check and the receiver. The top package and the event start time
 * carry from one poll to the next.
 */
package com.sm.guardchild.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sm.guardchild.R;
import com.sm.guardchild.db.CommLockInfoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that enforces the parent's locks: about every second it reads the app in
 * front from the usage events and sends the user home when that app is locked. It also posts
 * screen on/off on the default EventBus.
 */
public class LockService extends Service {

    private static final String CHANNEL_ID = "lock_service";
    private static final int NOTIFICATION_ID = 1;
    /**
     * The delay runs from the end of one check to the next, and checks run on the main thread, so
     * a slow query holds up the UI for its length.
     */
    private static final long CHECK_MILLIS = 1000;
    private static final long EVENTS_WINDOW_MILLIS = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CommLockInfoManager mLockInfoManager;
    private UsageStatsManager mUsageStatsManager;
    /**
     * Kept across polls: when no foreground event arrives in a window, the app seen earlier still
     * counts as in front, so a locked app stays blocked while it remains there.
     */
    private String mTopPackage;
    /** Each check reads only the events since the one before; the first looks back a minute. */
    private long mEventsSince = System.currentTimeMillis() - EVENTS_WINDOW_MILLIS;

    private final Runnable mCheckTopApp = new Runnable() {
        @Override
        public void run() {
            checkTopApp();
            // Reposting after the check keeps exactly one pending callback; removeCallbacks in
            // onDestroy ends the loop.
            mHandler.postDelayed(this, CHECK_MILLIS);
        }
    };

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than screen on is posted as ACTION_SCREEN_OFF; the filter admits
            // only the two screen actions, so that means screen off.
            EventBus.getDefault().post(Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? "ACTION_SCREEN_ON" : "ACTION_SCREEN_OFF");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first because on Android 8.0 and later a service started with
        // startForegroundService must call startForeground soon, or the system stops it.
        startForeground(NOTIFICATION_ID, buildNotification());
        mLockInfoManager = new CommLockInfoManager(this);
        mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, filter);
        mHandler.post(mCheckTopApp);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so after the system kills the service it recreates it, which runs onCreate and
        // restarts the loop; the intent is not read.
        return START_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists only updates it, so this can run on every
            // creation.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("应用锁运行中")
                .build();
    }

    private void checkTopApp() {
        long now = System.currentTimeMillis();
        UsageEvents events = mUsageStatsManager.queryEvents(mEventsSince, now);
        // Moving the start to now means each poll reads only events newer than the last query.
        mEventsSince = now;
        UsageEvents.Event event = new UsageEvents.Event();
        // Events arrive in time order, so after the loop mTopPackage holds the last package moved
        // to the foreground; for example, A then B in one window leaves B.
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                mTopPackage = event.getPackageName();
            }
        }
        // The null check covers polls before any foreground event has been seen. Excluding this
        // app keeps its own screens from ever being sent home.
        if (mTopPackage != null && !mTopPackage.equals(getPackageName()) && mLockInfoManager.isLockedPackageName(mTopPackage)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // A service has no task of its own, so starting an activity from it needs NEW_TASK.
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed before the receiver, so no poll runs after teardown starts.
        mHandler.removeCallbacks(mCheckTopApp);
        unregisterReceiver(mScreenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
