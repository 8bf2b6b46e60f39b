package com.calratro.iot.prevention.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.util.CacheCleaner;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.widget.UpdateHttpClient;
import com.videogo.openapi.EZOpenSDK;
import com.vise.baseble.ViseBle;
import com.xuexiang.xupdate.XUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: builds the shared beans and keeps the live activities so that log-out can
 * close them all.
 */
public class SystemApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static SystemApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static SystemApplication getInstance() {
        return instance;
    }

    /**
     * The camera SDK's client, which takes the video access token the main screen fetches.
     */
    public static EZOpenSDK getOpenSdk() {
        return EZOpenSDK.getInstance();
    }

    /**
     * The screen in the foreground, or null when none is; a card read by the external reader goes
     * to it.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BFactoryHelper.getBFactory().putBean(UserManager.class, new UserManager(this));
        BFactoryHelper.getBFactory().putBean(CacheDao.class, new CacheDao(this));
        BFactoryHelper.getBFactory().putBean(CacheCleaner.class, new CacheCleaner(this));
        ViseBle.getInstance().init(this);
        XUpdate.get().setIUpdateHttpService(new UpdateHttpClient());
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every activity that is still open.
     */
    public void shutdownActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
