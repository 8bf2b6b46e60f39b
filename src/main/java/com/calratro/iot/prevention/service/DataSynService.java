/*
 * Each start fetches the home banners once through a TaskRunner and, on a usable reply, writes
 * them to CacheDao under INDEX_BANNER for the saved account, replacing any earlier row. The
 * request names the current user's organisation when one is known. The service stops itself in
 * onFinish, which follows both a usable reply and a failed background step. onDestroy cancels the
 * run, so no reply is handled after the service is gone.
 */
package com.calratro.iot.prevention.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.BannerParams;

/**
 * The data sync service that the splash and login start once the user is in: it brings the
 * account's home banners into the local cache, which the home tab shows before it asks the
 * backend itself, and then stops.
 */
public class DataSynService extends Service {

    static final String BANNER_URL = "https://server.example/api/home_page/image_banner";

    private TaskRunner<ResData> runner;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read at start and captured, so the row is stored under the account saved when the sync
        // began.
        final String account = new PrefUtil(this).getString("accName", "");
        final BannerParams params = new BannerParams();
        params.setPicFlag("1");
        params.setNewVersion("1");
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // Without a user or an org id, the request goes out with no organisation set.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return HttpClient.request(DataSynService.this, BANNER_URL, params.toString());
            }

            @Override
            public void onPostExecute(ResData resData) {
                // Code 201 with non-null data that is not an empty array is stored; any other
                // reply keeps the banners cached before.
                if (resData.getCode() == 201 && resData.getData() != null && !"[]".equals(resData.getData())) {
                    BFactoryHelper.getBFactory().getBean(CacheDao.class).insertCache(account, UserCacheType.INDEX_BANNER, resData.getData());
                }
            }

            @Override
            public void onFinish() {
                // Runs after every delivered run, usable or not, so the service does not linger.
                stopSelf();
            }
        });
        runner.execute();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // sync again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (runner != null) {
            // The cancelled runner drops its reply, so neither the DAO write nor stopSelf runs on
            // a destroyed service.
            runner.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }
}
