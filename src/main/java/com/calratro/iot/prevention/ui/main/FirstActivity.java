/*
 * Runs the launch screen. It may first ask a logged-in user to accept an agreement, then makes
 * sure six runtime permissions are granted, then shows a splash and either signs in with stored
 * credentials or moves on to the login screen. onCreate chooses between the agreement dialog and
 * checkPermissions, and granted paths lead to showSplash. showSplash creates splashHandler and
 * picks either a cached remote image or the built-in word layout. The end of the splash is
 * signalled by posting MSG_SPLASH to splashHandler, timed from the cached play time, the summed
 * GIF frame delays, or a failed load; the animated word chain calls tryAutoLogin itself instead.
 * tryAutoLogin opens LoginActivity when no name or password is stored, and otherwise logs in
 * through LoginHelper, whose callback opens MainActivity on code 201 and LoginActivity otherwise.
 */
package com.calratro.iot.prevention.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.service.DataSynService;
import com.calratro.iot.prevention.service.MessageService;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.comm.dialog.AgreementDialog;
import com.calratro.iot.prevention.util.ServiceUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.util.login.LoginHelper;
import com.calratro.iot.prevention.util.login.LoginResultCallback;
import com.calratro.iot.prevention.vo.BgImgVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Launch activity that is also the EasyPermissions callback receiver. Its state lives in the view
 * fields, splashHandler and loginHelper, plus the agreement dialog, request object and task runner
 * that are built lazily and declared near the end.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity extends BaseCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * This code is matched in onPermissionsGranted and onPermissionsDenied to pick out this screen's request.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10000;

    /**
     * What-code of the message posted to splashHandler once the splash has been shown long enough.
     * showSplash and SplashImageListener send it, with delays in milliseconds.
     */
    private static final int MSG_SPLASH = 1;

    /**
     * When true, the built-in splash shows the word frame and, in the non-animated case, all word
     * images at once. It has no effect on the remote-image path.
     */
    boolean showWords = true;

    /**
     * When true, the built-in splash reveals the words one by one through WordAnimationListener,
     * and the last animation starts tryAutoLogin. When false, MSG_SPLASH is posted instead.
     */
    private boolean animateFirstWord = false;

    /**
     * Controls whether companyText, filled from the logged-in user's department name, is made
     * visible at the end of showSplash.
     */
    private boolean showCompanyText = true;

    /**
     * When true, each onStart runs tryAutoLogin, including the first onStart right after onCreate.
     */
    private boolean resumeLoginOnStart = false;

    /**
     * Created only in showSplash. goToLoginDelayed and SplashImageListener use it without a null
     * check, so they must not run before the splash has been set up.
     */
    private Handler splashHandler;
    private ImageView splashGifView, middleImage, wordRangImage, wordSheImage, wordBeiImage, wordGuanImage, wordLiImage, wordBianImage, wordDeImage, wordGengImage, wordJianImage, wordDanImage, wordGanTanMarkImage;
    private TextView logoText, companyText;
    private View splashView;
    //首页四字固定框
    View wordView;

    /**
     * Kept so onDestroy can cancel a login in progress; doLogin replaces it with a new helper on
     * every call.
     */
    private LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.e("start_activity","FirstActivity");
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        // Views are looked up here, after setContentView and before showSplash or the
        // agreement path, both of which use them.
        initViews();
        // The agreement dialog is offered only when a user object is cached and an account name is
        // saved; in every other case the flow goes straight to the permission check.
        String name = getPrefUtil().getString("accName", "");
        getPrefUtil().getString("accPassword", "");
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO userVO = userManager.getLoginUser();
        if (null!=userVO){
            if (StringUtils.isNotBlank(name)){
                // A blank or "0" agreement flag means the user has not accepted yet.
                // showAgreementDialog then holds back checkPermissions until the user confirms,
                // and cancelling closes the activity.
                if (StringUtils.isBlank(userVO.getAgreementFlag())||"0".equals(userVO.getAgreementFlag())){
                    showAgreementDialog(userVO.getId());
                }else {
                    checkPermissions();
                }
            }else {
                checkPermissions();
            }
        }else {
            checkPermissions();
        }



    }

    /**
     * Stores the splash views in fields so showSplash and WordAnimationListener can reach them.
     */
    private void initViews() {
        setupSystemUiListener();

        splashGifView = findViewById(R.id.gifSplash);
        splashView = findViewById(R.id.viewSplash);
        wordView = findViewById(R.id.viewWord);
        logoText = findViewById(R.id.tvLogo);
        companyText = findViewById(R.id.tvCompany);
        middleImage = findViewById(R.id.ivMiddle);
        wordRangImage = findViewById(R.id.ivWordRang);
        wordSheImage = findViewById(R.id.ivWordShe);
        wordBeiImage = findViewById(R.id.ivWordBei);
        wordGuanImage = findViewById(R.id.ivWordGuan);
        wordLiImage = findViewById(R.id.ivWordLi);
        wordBianImage = findViewById(R.id.ivWordBian);
        wordDeImage = findViewById(R.id.ivWordDe);
        wordGengImage = findViewById(R.id.ivWordGeng);
        wordJianImage = findViewById(R.id.ivWordJian);
        wordDanImage = findViewById(R.id.ivWordDan);
        wordGanTanMarkImage = findViewById(R.id.ivWordGanTanMark);

    }

    /**
     * This creates splashHandler. goToLoginDelayed and the image listener post through it, so they
     * rely on this having run first.
     */
    private void showSplash() {
        // Bound to the main looper so all posted messages and the delayed launchLogin run on the
        // UI thread.
        splashHandler = new FirstActivityHandler(FirstActivity.this, FirstActivity.this.getMainLooper());
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO userVO = userManager.getLoginUser();
        if (userVO != null) {
            companyText.setText(userVO.getDepName());
        }
        // The cached splash descriptor is a JSON string. Its parsed value is null-checked below,
        // so an absent entry falls back to the built-in splash.
        String bgImgVoSJson = getPrefUtil().getString("key_cache_splash_img_vo", "");
        BgImgVo bgImgVo = parseJson(bgImgVoSJson, BgImgVo.class);
        boolean downFlag = getPrefUtil().getBoolean("key_cache_splash_img_down_success", false);
        // Display time in seconds: 1 unless the cached descriptor has a non-zero playTime. For
        // example, playTime 3 gives 3, which the built-in path turns into a 3000 ms delay.
        long seconds = 1L;
        if (null != bgImgVo) {
            if (0 != bgImgVo.getPlayTime()) {
                seconds = bgImgVo.getPlayTime();
            }
        }
        // The remote image is used only when the download was recorded as successful and the
        // descriptor has a non-zero version and a non-blank URL. The version is appended as a
        // query parameter, e.g. version 5 turns ".../a.gif" into ".../a.gif?version=5", so each
        // version gives a distinct URL.
        if (downFlag && bgImgVo != null && 0 != bgImgVo.getVersion() && StringUtils.isNotBlank(bgImgVo.getUrl())) {
            // On this path SplashImageListener, not this method, decides when MSG_SPLASH is sent.
            splashView.setVisibility(View.INVISIBLE);
            //远程载图
            Glide.with(this.getApplicationContext()).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), bgImgVo.getVersion()))
                    .listener(new SplashImageListener(seconds))
                    .into(splashGifView);
        } else {
            logoText.setVisibility(View.VISIBLE);
            if (showWords) {
                wordView.setVisibility(View.VISIBLE);
            }

            // In the animated case only the first word is made visible here. Each later word is
            // revealed when the previous word's animation ends, and no MSG_SPLASH is posted.
            if (animateFirstWord) {
                wordRangImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordRang)));
                wordRangImage.setVisibility(View.VISIBLE);
            } else {
                if (showWords) {
                    middleImage.setVisibility(View.VISIBLE);
                    wordRangImage.setVisibility(View.VISIBLE);
                    wordSheImage.setVisibility(View.VISIBLE);
                    wordBeiImage.setVisibility(View.VISIBLE);
                    wordGuanImage.setVisibility(View.VISIBLE);
                    wordLiImage.setVisibility(View.VISIBLE);
                    wordBianImage.setVisibility(View.VISIBLE);
                    wordDeImage.setVisibility(View.VISIBLE);
                    wordGengImage.setVisibility(View.VISIBLE);
                    wordJianImage.setVisibility(View.VISIBLE);
                    wordDanImage.setVisibility(View.VISIBLE);
                    wordGanTanMarkImage.setVisibility(View.VISIBLE);
                }
                splashGifView.setImageResource(R.drawable.bg_splash_default);
                // Seconds are converted to milliseconds, so the default of 1 second gives a 1000
                // ms delay.
                splashHandler.sendEmptyMessageDelayed(MSG_SPLASH, seconds * 1000);
            }
        }
        if (showCompanyText) {
            companyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (resumeLoginOnStart) {
            tryAutoLogin();
        }
    }

    /* 切换页面动画
     * @param animationListener 动画事件监听
     * @return 动画
     */
    private Animation createFadeAnimation(Animation.AnimationListener animationListener) {
        // Each call loads a fresh Animation instance, so every word gets its own listener instead
        // of sharing one animation object.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        animation.setAnimationListener(animationListener);
        return animation;
    }

    /**
     * Requires splashHandler to exist. Clears all of this app's notifications, then waits 500 ms
     * before opening the login screen.
     */
    private void goToLoginDelayed() {
        //去除所有消息通知
        cancelNotifications();
        splashHandler.postDelayed(this::launchLogin, 500L);
    }

    private void launchLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // finish keeps the splash out of the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

    private void cancelNotifications() {
        NotificationManager noticeMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (null != noticeMgr) {
            noticeMgr.cancelAll();
        }
    }

    /**
     * 启动主页面
     */
    private void launchMain() {

        try {
            // Each service is checked and started in its own try block, so a failure with the
            // first does not stop the second from starting or the main screen from opening.
            if (!ServiceUtil.isServiceRunning(FirstActivity.this, "DataSynService")) {
                //开启数据同步服务
                Intent intent = new Intent(getApplicationContext(), DataSynService.class);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启IM消息接收服务

        try {
            if (!ServiceUtil.isServiceRunning(FirstActivity.this, "MessageService")) {
                Intent intent = new Intent(getApplicationContext(), MessageService.class);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(FirstActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        // As in launchLogin, finishing keeps the splash out of the back stack.
        finish();
    }

    /**
     * 自动登录验证
     */
    final void tryAutoLogin() {
        // Both the account name and the password must be non-blank. The empty-string default
        // covers an absent preference, which sends the user to LoginActivity after the 500 ms
        // delay.
        String name = getPrefUtil().getString("accName", "");
        String password = getPrefUtil().getString("accPassword", "");
        if (StringUtils.isBlank(name) || StringUtils.isBlank(password)) {
            //账户或密码为空,跳转到登录页面
            goToLoginDelayed();
            return;
        }
        doLogin(name, password);
    }

    /**
     * 登录操作
     *
     * @param name
     * @param password
     */
    private void doLogin(String name, String password) {
        // A new LoginHelper is built for each attempt, with a LoginCallback that routes the
        // result.
        loginHelper = new LoginHelper(this, new LoginCallback());
        loginHelper.login(name, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the return from the system settings screen opened by AppSettingsDialog. Only the
        // phone-state permission and the two storage permissions are checked here; if any of them
        // is still missing, checkPermissions asks again for the full set of six.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
                showSplash();
            } else {
                checkPermissions();
            }
        }
    }

    /**
     * 显示用户协议弹窗
     */
    private void showAgreementDialog(String userId) {
        // The dialog is built once and reused, but its click listener is replaced on every call so
        // it always carries the current userId.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this);
        }
        agreementDialog.setOnButtonClickListener(view -> onAgreementClick(userId,view));
        agreementDialog.show();
    }

    /**
     * The dialog is dismissed first for either button. Accept submits flag "1" and continues to
     * the permission check; cancel submits flag "0" and finishes the activity. Clicks on any other
     * view only dismiss the dialog.
     */
    private void onAgreementClick(String userId, View view) {
        agreementDialog.dismiss();
        if (view.getId() == R.id.btnOk) {// 确定
            submitAgreement("1",userId);
            checkPermissions();
        } else if (view.getId() == R.id.btnCanel) {// 取消
            submitAgreement("0",userId);
            finish();
        }
    }

    /**
     * 提交用户协议结果
     */
    private void submitAgreement(String flag, String userId) {
        // The request object and its TaskRunner are created on first use and then reused. Flag and
        // userId are set before start, so the request uses the latest values.
        if (agreementRequest == null) {
            agreementRequest = new AgreementRequest();
        }
        agreementRequest.setFlag(flag);
        agreementRequest.setUserId(userId);
        if (requestTask == null) {
            requestTask = new TaskRunner<>(agreementRequest);
        }
        requestTask.start();
    }

    @Override
    protected void onDestroy() {
        // Stops any login in progress, closes the agreement dialog if it is still showing, cancels
        // the agreement task unless it is already cancelled, and clears Glide's memory cache.
        if (null != loginHelper) {
            loginHelper.cancel();
        }
        if (null != agreementDialog && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
        if (null != requestTask && !requestTask.isCancelled()) {
            requestTask.cancel();
        }
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    public void checkPermissions() {

        //判断系统版本如果版本大于6.0 去请求权限
        if (Build.VERSION.SDK_INT > 22) {
            if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
                showSplash();
            } else {
                //动态申请权限
                EasyPermissions.requestPermissions(this, "双重预防需要获取电话、读写、定位、相机、联系人权限,以保证双重预防正常使用", REQUEST_CODE_PERMISSIONS, requiredPermissions);
            }
        } else {
            //版本低于6.0 执行正常逻辑
            showSplash();
        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result and calls back into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 权限已授予
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions can report a partial grant here. The splash starts only when all six
        // permissions are held; the refused ones are reported separately through
        // onPermissionsDenied.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
                    showSplash();
                }
                break;
        }
    }

    // 权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                // Builds a list of labels for the denied permissions, each followed by the
                // separator "、". For example, denied CAMERA and WRITE_CONTACTS give "相机、联系人、",
                // which is trimmed below to "相机、联系人".
                StringBuilder refused = new StringBuilder();
                for (String perm : perms) {
                    if (perm.contains("READ_PHONE_STATE")) {
                        refused.append("电话、");
                    }
                    if (perm.contains("READ_EXTERNAL_STORAGE")) {
                        refused.append("读、");
                    }
                    if (perm.contains("WRITE_EXTERNAL_STORAGE")) {
                        refused.append("写、");
                    }
                    if (perm.contains("ACCESS_FINE_LOCATION")) {
                        refused.append("定位、");
                    }
                    if (perm.contains("CAMERA")) {
                        refused.append("相机、");
                    }
                    if (perm.contains("WRITE_CONTACTS")) {
                        refused.append("联系人、");
                    }
                }

                // The trim runs only on a non-empty builder. A denial that matches none of the
                // listed names therefore never calls substring with an end of -1.
                if (StringUtils.isNotBlank(refused.toString())) {
                    refused = new StringBuilder(refused.substring(0, refused.length() - 1));
                }

                // If the user chose never to be asked again for any of these permissions, the
                // system prompt cannot be shown again, so the user is sent to the app settings.
                // The return comes back in onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setTitle(refused + "权限已经被您拒绝").setRationale("如果不打开权限则无法使用双重预防,点击确定去打开权限").build().show();
                } else {
                    showPermissionDeniedDialog(refused.toString());
                }
                break;
        }
    }

    //请求权限被拒绝后的处理
    private void showPermissionDeniedDialog(String refused) {
        // The dialog cannot be cancelled and offers two choices: the negative button re-runs
        // checkPermissions, which asks again, and the positive button closes the activity.
        String msg = "拒绝" + refused + "权限，双重预防将不能使用";
        new AlertDialog.Builder(context)
                .setTitle("提醒")
                .setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    checkPermissions();
                })
                .setPositiveButton("拒绝", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 动画监听
     */
    class WordAnimationListener implements Animation.AnimationListener {
        /**
         * Resource id of the word whose fade just played; onAnimationEnd maps it to the next word.
         */
        private int wordId;

        public WordAnimationListener(int wordId) {
            super();
            this.wordId = wordId;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reveals the next word in a fixed order from ivWordRang to ivWordGanTanMark, each
            // with a fresh fade and listener. After the last word, tryAutoLogin runs one second
            // later. middleImage is not part of this chain.
            switch (this.wordId) {

                case R.id.ivWordRang:
                    wordSheImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordShe)));
                    wordSheImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordShe:
                    wordBeiImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordBei)));
                    wordBeiImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordBei:
                    wordGuanImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordGuan)));
                    wordGuanImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordGuan:
                    wordLiImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordLi)));
                    wordLiImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordLi:
                    wordBianImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordBian)));
                    wordBianImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordBian:
                    wordDeImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordDe)));
                    wordDeImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordDe:
                    wordGengImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordGeng)));
                    wordGengImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordGeng:
                    wordJianImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordJian)));
                    wordJianImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordJian:
                    wordDanImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordDan)));
                    wordDanImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordDan:
                    wordGanTanMarkImage.setAnimation(createFadeAnimation(new WordAnimationListener(R.id.ivWordGanTanMark)));
                    wordGanTanMarkImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.ivWordGanTanMark:
                    // new Handler() binds to the current thread's looper. Animation callbacks
                    // arrive on the UI thread, so tryAutoLogin runs there as well.
                    new Handler().postDelayed(FirstActivity.this::tryAutoLogin, 1000);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    class LoginCallback implements LoginResultCallback {

        @Override
        public void onResult(ResData resource) {
            // Only code 201 counts as success here. Any other code shows the server's message and
            // returns to the login screen after 500 ms.
            if (resource.getCode() != 201) {
                showToast(resource.getMessage());
                goToLoginDelayed();
                return;
            }

            launchMain();
        }

        @Override
        public void onFinish() {

        }

    }

    /**
     * 闪屏图片加载事件监听
     */
    class SplashImageListener implements RequestListener {
        /**
         * Seconds to show a non-GIF image; zero or a negative value falls back to one second.
         */
        private long playSeconds;

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // The raw RequestListener passes an Object. The request was built with asDrawable, so
            // the cast to Drawable matches what Glide delivers.
            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
        }

        public SplashImageListener(long playSeconds) {
            super();
            this.playSeconds = playSeconds;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // A failed load ends the splash at once with zero delay. Returning false lets Glide
            // still update the target for the failure.
            splashHandler.sendEmptyMessageDelayed(MSG_SPLASH, 0);
            return false;
        }

        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (resource instanceof GifDrawable) {
                GifDrawable gifDrawable = ((GifDrawable) resource);
                // The GIF plays once, and the splash lasts for its summed frame delays, read by a
                // separate StandardGifDecoder over the same buffer. For example, 20 frames at 50
                // ms each give 1000 ms.
                gifDrawable.setLoopCount(1);
                // Only the first resource delivery posts MSG_SPLASH, so a later delivery for the
                // same request does not post a second one.
                if (isFirstResource) {
                    int totalDuration = 0;
                    GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(getApplicationContext()).getBitmapPool()),
                            new GifHeaderParser().setData(gifDrawable.getBuffer()).parseHeader(), gifDrawable.getBuffer());
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        totalDuration += decoder.getDelay(i);
                    }
                    splashHandler.sendEmptyMessageDelayed(MSG_SPLASH, totalDuration);
                }
            } else {
                // For example, playSeconds 3 gives 3000 ms, while 0 or a negative value gives 1000
                // ms.
                splashHandler.sendEmptyMessageDelayed(MSG_SPLASH, playSeconds > 0 ? playSeconds * 1000 : 1000);
            }
            // Returning false lets Glide place the drawable into splashGifView as usual.
            return false;
        }
    }

    /**
     * Built lazily by the first showAgreementDialog call and set back to null in onDestroy if it
     * was still showing.
     */
    private AgreementDialog agreementDialog;

    private AgreementRequest agreementRequest;
    /**
     * Created once by submitAgreement and cancelled in onDestroy unless already cancelled.
     */
    private TaskRunner<ResData> requestTask;

    /**
     * The six permissions that checkPermissions and onPermissionsGranted require; each one has a
     * label in onPermissionsDenied.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS};

    /**
     * 用户协议提交接口
     */
    class AgreementRequest implements TaskCallback {
        /**
         * Set by submitAgreement before each start; they form the last two path segments of the
         * request URL.
         */
        String flag, userId;

        public void setFlag(String _flag) {
            this.flag = _flag;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public Object doInBackground() {
            return requestAgreement();
        }

        /**
         * 请求用户协议提交接口
         *
         * @return 提交结果
         */
        public ResData requestAgreement() {
            // MessageFormat puts userId in place of {0} and flag in place of {1}. For example,
            // userId "42" and flag "1" give a path ending in /agreement/42/1.
            String url = MessageFormat.format("https://server.example/dpaw/users/agreement/{0}/{1}", userId, flag);
            return HttpClient.request(FirstActivity.this, url);
        }

        @Override
        public void onPostExecute(Object result) {
            // Casts result back to ResData, the type that requestAgreement returns.
            onAgreementResult((ResData) result);
        }

        @Override
        public void onFinish() {
        }

        public void onAgreementResult(ResData resData) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding any items leaves the options menu empty.
        return true;
    }
}
