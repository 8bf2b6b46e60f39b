/*
 * Shows the personal page: a masked account name, the user name and a circular avatar taken from
 * UserManager, plus entries that open regulation documents, common-sense lists, web pages,
 * unsubscribe, settings and share screens. Logout only shows a confirmation whose outcome belongs
 * to LogoutDialogListener. Helpers for running the cache-clear task and clearing prefs,
 * notifications, caches and cookies are package-visible or static, so code outside the click
 * handler can run them. As in the index screen, the root view is built once and reused across view
 * recreations.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.database.CacheDao;
import com.calratro.iot.prevention.database.vo.UserCacheType;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.mine.SettingsActivity;
import com.calratro.iot.prevention.ui.mine.ShareActivity;
import com.calratro.iot.prevention.ui.mine.WebviewActivity;
import com.calratro.iot.prevention.ui.mine.commonsenses.CommonSensesListActivity;
import com.calratro.iot.prevention.ui.mine.unsubscribe.MyUnsubscribeActivity;
import com.calratro.iot.prevention.ui.prevention.standarddocs.StandardDocsListActivity;
import com.calratro.iot.prevention.util.CacheCleaner;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.task.CacheClearTask;
import com.calratro.iot.prevention.vo.UserVO;

public class Fragment_Mine extends BaseFragment implements View.OnClickListener {
    View rootView;
    private ImageView avatarView;
    private TextView companyText;
    private TextView accountText;
    private TextView fireRegulationsText;
    private TextView fireCommonSenseText;
    private TextView fireDynamicsText;
    private TextView unsubscribeText;
    private TextView settingText;
    private TextView shareText;
    private TextView learnMoreText;
    private Button logoutButton;
    private CacheClearTask cleanTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and initialised once; the cached view is detached from any previous parent
        // before it is returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        //noinspection ConstantConditions
        avatarView = rootView.findViewById(R.id.imgHeadSculpture);
        companyText = rootView.findViewById(R.id.tvCompany);
        accountText = rootView.findViewById(R.id.tvAccount);
        fireRegulationsText = rootView.findViewById(R.id.tvFireRegulations);
        fireRegulationsText.setOnClickListener(this);
        fireCommonSenseText = rootView.findViewById(R.id.tvFireCommonSense);
        fireCommonSenseText.setOnClickListener(this);
        fireDynamicsText = rootView.findViewById(R.id.tvFireDynamicsTitle);
        fireDynamicsText.setOnClickListener(this);
        unsubscribeText = rootView.findViewById(R.id.tvUnsubscribeTitle);
        unsubscribeText.setOnClickListener(this);
        learnMoreText = rootView.findViewById(R.id.tvLearnMore);
        learnMoreText.setOnClickListener(this);
        settingText = rootView.findViewById(R.id.tvSetting);
        settingText.setOnClickListener(this);
        shareText = rootView.findViewById(R.id.tvShare);
        shareText.setOnClickListener(this);
        logoutButton = rootView.findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(this);
    }

    private void initData() {
        // The account is read from the accName preference and passed through
        // CharacterUtil.convertToMasks before display; a missing key gives "".
        accountText.setText("账号：" + CharacterUtil.convertToMasks(getPrefs().getString("accName", "")));
        loadUserInfo();
    }

    private void loadUserInfo() {
        // A null user gives an empty name and an empty avatar path.
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (companyText != null) {
            companyText.setText(user == null ? "" : user.getUserName());
        }
        loadAvatar(user == null ? "" : user.getLogoOssPath());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Each id opens one screen; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.tvFireRegulations:
                StandardDocsListActivity.start(getActivity(), getString(R.string.double_prevention_laws));
                break;
            case R.id.tvFireCommonSense:
                intent = new Intent(getActivity(), CommonSensesListActivity.class);
                startActivity(intent);
                break;
            case R.id.tvFireDynamicsTitle:
                intent = new Intent(getActivity(), WebviewActivity.class);
                // The URL, a hidden-title flag and the title travel together as one extras bundle.
                bundle = new Bundle();
                bundle.putString("key_url", "http://appweb.example");
                bundle.putBoolean("key_hidden_title", true);
                bundle.putString("key_title", getString(R.string.title_activity_fire_dynamics));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tvUnsubscribeTitle:
                intent = new Intent(getActivity(), MyUnsubscribeActivity.class);
                startActivity(intent);
                break;
            case R.id.tvLearnMore:
                intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("key_url", "file:///android_asset/index.html");
                intent.putExtra("key_title", "了解更多");
                startActivity(intent);
                break;
            case R.id.tvSetting:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.tvShare:
                intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
                break;
            case R.id.btnLogout:
                confirmLogout();
                break;
        }
    }

    /**
     * 确认注销登录
     */
    private void confirmLogout() {
        // Only shows the prompt through ViewUtil; what confirmation does is decided by
        // LogoutDialogListener.
        ViewUtil.showAlertWithCancel(getContext(), new LogoutDialogListener(this), "确定要注销登录吗？");
    }

    /**
     * 清除缓存数据
     */
    void startCleanTask(boolean isAutomatic, CacheClearTask.CleanCallback callback) {
        // An AsyncTask can execute only once, so each call makes a new CacheClearTask; a call made
        // while the previous one is RUNNING returns at once, and its callback is never used.
        if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
            // 如果任务正在执行，不再重新启动新的任务
            return;
        }
        cleanTask = new CacheClearTask(getContext(), isAutomatic, callback);
        // From Honeycomb on, plain execute runs tasks one at a time; THREAD_POOL_EXECUTOR keeps
        // this task from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            cleanTask.execute();
        } else {
            cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 清除所有配置文件
     */
    final void clearPrefs() {
        try {
            // Failures are printed and swallowed.
            getPrefs().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除通知提示
     */
    final void cancelNotifications() {
        // getSystemService can return null, hence the check; cancelAll removes every notification
        // this app has posted.
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 清除所有缓存数据
     */
    final void clearCaches() {
        // 调用缓存清理类
        try {
            // Each step is guarded separately, so a CacheCleaner failure does not stop the splash
            // and table cleanup.
            BFactoryHelper.getBFactory().getBean(CacheCleaner.class).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 清理启动图
        getPrefs().deleteForKey("key_cache_splash_img_vo");
        getPrefs().deleteForKey("key_cache_splash_img_down_success");
        // 清理实时检测表格数据
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        // Reads the account from prefs, so this must run before clearPrefs; afterwards the key
        // would be "" and the user's rows would not be the ones deleted.
        String userCode = getPrefs().getString("accName", "");
        try {
            cacheDao.delete(userCode, UserCacheType.TAB_SHISHIJIANCE);
            cacheDao.delete(userCode, UserCacheType.TAB_SHISHIJIANCE_PRESSURE);
            cacheDao.delete(userCode, UserCacheType.TAB_SHISHIJIANCE_ELECTROMECHANICAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有Cookies
     *
     * @param context 上下文
     */
    public static void clearCookies(Context context) {
        try {
            // CookieSyncManager must be created before getInstance can be called; sync then
            // flushes the cookie removal.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAvatar(String userLogoUrl) {
        // Returns when the view is not bound yet.
        if (avatarView == null) {
            return;
        }
        // The request is tied to this fragment's lifecycle, caches all variants, uses logo_me as
        // both placeholder and error image, and crops the image to a circle.
        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.logo_me))
                .apply(RequestOptions.errorOf(R.drawable.logo_me))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.circleCropTransform())
                .load(userLogoUrl)
                .into(avatarView);
    }

}
