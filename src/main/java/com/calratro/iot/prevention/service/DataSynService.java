package com.calratro.iot.prevention.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The data sync service that the splash and login start once the user is in.
 */
public class DataSynService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
