/*
 * Hosts a ProgressWebView that opens a URL passed in the intent, with an optional toolbar title,
 * refresh button and date picker for report pages. onCreate reads the hide-title flag, then
 * initToolbar wires views, listeners and WebView settings, then initData reads the extras and
 * loads the page or closes. Helper classes in this package read and write the package-private
 * fields title, webView, waitLayout, datePopView and showTitle. Back key, back press and
 * finishActivity all dismiss an open date popup first, then step back through web history, and
 * close only when there is no history.
 */
package com.calratro.iot.prevention.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.util.net.UrlBuilder;
import com.calratro.iot.prevention.widget.BrowserWebViewClient;
import com.calratro.iot.prevention.widget.calendar.DatePopView;
import com.calratro.iot.prevention.widget.calendar.DateView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * web页面
 */
public class WebviewActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Appended to the app files directory both for the WebView database and app-cache path and for
     * the directory clearWebViewCache deletes.
     */
    public static final String CACHE_PATH = "/webcache";
    private static final String TAG = "WebviewActivity";

    /**
     * Set from the key_title extra; PageLoadListener falls back to it while a page is starting.
     */
    String title;
    ProgressWebView webView;
    LinearLayout waitLayout;
    /**
     * Created only when the layout contains the date view, otherwise it stays null.
     */
    DatePopView datePopView;

    /* 是否隐藏标题 */
    private boolean hiddenTitle;
    /* 日期选择 */
    private ImageView preDateButton;
    private ImageView nextDateButton;
    private DateView dateView;

    /**
     * The page opened at start, taken from the intent or restored state; refreshPage and onResume
     * load it again when the WebView has no URL.
     */
    private String url;

    /**
     * When true, page titles replace the toolbar title through PageLoadListener and
     * WebScrollListener; it defaults to false.
     */
    boolean showTitle;

    /**
     * 保存当前的Activity的成员变量
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank URL is not saved, so a restore then leaves url unchanged.
        if (StringUtils.isNotBlank(url)) {
            outState.putString("key_url", url);
        }
    }

    /**
     * 恢复保存的Activity的成员变量
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so a restored URL replaces the one initData read and
        // is what onResume loads if the WebView has none.
        if (savedInstanceState.containsKey("key_url")) {
            url = savedInstanceState.getString("key_url");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, hiddenTitle keeps its default of false.
        if (getIntent().hasExtra("key_hidden_title")) {
            hiddenTitle = getIntent().getBooleanExtra("key_hidden_title",false);
        }
        if (hiddenTitle) {
            // Window features must be requested before setContentView, so this flag has to be read
            // first.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.webkit_toolbar);
        // initToolbar must run before initData, because initData uses webView and toolbar, which
        // are set up here.
        initToolbar(hiddenTitle);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initToolbar(boolean hideTitle) {
        super.initToolbar(hideTitle);
        if (hiddenTitle) {
            hideToolbar();
        }
        // 日期选择
        preDateButton = (ImageView) findViewById(R.id.ivPreDate);
        // Each date control is optional in the layout, so each one is wired only when it is found.
        if (preDateButton!=null) {
            preDateButton.setOnClickListener(this);
        }
        nextDateButton = (ImageView) findViewById(R.id.ivNextDate);
        if (nextDateButton!=null) {
            nextDateButton.setOnClickListener(this);
        }
        dateView = (DateView) findViewById(R.id.dvQueryDate);
        if (dateView!=null) {
            datePopView = new DatePopView(this);
            dateView.setValue(datePopView);
            // 日期选择回调
            datePopView.setDateSelectCallback(new DateSelectListener(this));
        }

        // The refresh button is wired without a null check, so the layout must contain it.
        findViewById(R.id.ibtnRefresh).setOnClickListener(this);

        BrowserWebViewClient webViewClient = new BrowserWebViewClient(context);
        // 页面加载监听
        webViewClient.setPageListener(new PageLoadListener(this));
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        webView = (ProgressWebView) findViewById(R.id.wvContent);
        webView.setWebViewClient(webViewClient);
        final WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        webView.requestFocus();

        // Removes these named script bridges so page JavaScript cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 设置webview属性
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);

        // This resolves to the app files dir plus "/webcache", for example ".../files/webcache".
        // clearWebViewCache deletes the same path, so the two must stay in step.
        String cacheDirPath = WebviewActivity.this.getFilesDir().getAbsolutePath() + WebviewActivity.CACHE_PATH;

        // The SuppressLint annotation on this method silences the lint warning for enabling
        // JavaScript here.
        settings.setJavaScriptEnabled(true);

        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        // 设置数据库缓存路径
        settings.setDatabasePath(cacheDirPath);
        // 设置  Application Caches 缓存目录
        settings.setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);

        // Besides scroll events, this listener receives page titles and applies them when
        // showTitle is set.
        webView.setOnCustomScroolChangeListener(new WebScrollListener(this));

    }

    /**
     * 读取传入的参数并加载页面
     */
    private void initData() {
        if (getIntent().hasExtra("key_webview_showtitle")) {
            showTitle = getIntent().getBooleanExtra("key_webview_showtitle", false);
        }

        if(getIntent().hasExtra("key_title")) {
            title = getIntent().getStringExtra("key_title");
        }
        // These two titles get a close icon as the toolbar navigation icon instead of the default.
        if ("设备说".equals(title) || "设备邦".equals(title)) {
            toolbar.setNavigationIcon(R.drawable.icon_close);
        }
        setTitle(title);
        if(getIntent().hasExtra("key_url")) {
            url = getIntent().getStringExtra("key_url");
            // When offline, the user gets a toast and an inline centred message page, and url
            // stays stored so refresh or resume can load it later.
            if (NetworkUtils.isNetworkAvailable(this)) {
                webView.loadUrl(url);
            }else{
                showToast("没有检测到可用网络，请检查网络是否开启！");
                webView.loadDataWithBaseURL(null, String.format(Locale.CHINA,"<br/><br/><div align='center'>%s</div>", "没有检测到可用网络，请检查网络是否开启！"), "text/html","utf-8",null);
            }
        }else{
            // Without a key_url extra there is nothing to show, so the activity closes right away.
            finish();
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPreDate:
                // The previous and next buttons pass -1 and +1 to the picker's shiftDate.
                datePopView.shiftDate(-1);
                break;
            case R.id.ivNextDate:
                datePopView.shiftDate(1);
                break;
            case R.id.ibtnRefresh:
                refreshPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDoubleClick(){
        super.onDoubleClick();
        // Scrolls the page back to its top.
        webView.scrollTo(0, 0);
    }

    /**
     * 加载报表页面
     * @param date 选择的日期
     */
    void loadReportPage(String date) {
        Map<String, String> params = new HashMap<String, String>();
        // Every '-' in the date is removed, so its digits are sent as one run in the date query
        // parameter.
        params.put("date", date.replaceAll("-", ""));
        String reportUrl = UrlBuilder.build("https://reports.example/page/report", params);
        webView.loadUrl(reportUrl);
    }

    /**
     * 清除缓存并刷新页面
     */
    private void refreshPage(){
        try {
            // The cache is cleared first, so the reload or load that follows fetches content again
            // instead of reading stale files.
            clearWebViewCache();
            if (NetworkUtils.isNetworkAvailable(this)) {
                // If the WebView has no URL yet, the stored start URL is loaded; otherwise the
                // current page, which may be a report page, is reloaded.
                if (webView.getUrl() == null && StringUtils.isNotBlank(url)){
                    webView.loadUrl(url);
                } else {
                    webView.reload();
                }

            }else{
                // Same offline message as in initData.
                showToast("没有检测到可用网络，请检查网络是否开启！");
                webView.loadDataWithBaseURL(null, String.format(Locale.CHINA,"<br/><br/><div align='center'>%s</div>", "没有检测到可用网络，请检查网络是否开启！"), "text/html","utf-8",null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 关闭日期下拉菜单
        if (dateView != null && dateView.isPopupShowing()) {
            // An open date popup consumes any key event, not only the back key, and closes.
            dateView.dismissPopup();
            return true;
        }
        // Back key down goes back in web history when possible, otherwise finishes; returning true
        // stops further handling of that event.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK &&
                event.getAction()==KeyEvent.ACTION_DOWN){// 监控/拦截/屏蔽返回键
            if (webView.canGoBack()) {
                webView.goBack();// 回到上一个网页
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // 关闭日期下拉菜单
        if (dateView != null && dateView.isPopupShowing()) {
            dateView.dismissPopup();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();// 回到上一个网页
        } else{
            super.onBackPressed();
        }
    }

    @Override
    protected void finishActivity() {
        // 关闭日期下拉菜单
        if (dateView != null && dateView.isPopupShowing()) {
            dateView.dismissPopup();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();// 回到上一个网页
        } else {
            super.finishActivity();
        }
    }

    /**
     * 通过反射调用WebView的onPause()
     */
    @Override
    protected void onPause() {
        try {
            // getMethod finds only public methods; the lookup and the call are done by name, and
            // any of the four caught exceptions is logged so that super.onPause still runs.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * 通过反射调用WebView的onResume()
     */
    @Override
    protected void onResume() {
        try {
            // Same reflective call as in onPause, for onResume.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            // Loads the stored URL when the network is up and the WebView holds no URL, for
            // example after a restored state supplied it.
            if (NetworkUtils.isNetworkAvailable(this) && webView.getUrl() == null && StringUtils.isNotBlank(url)) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // 彻底销毁该容器，释放其占用的资源。
        try {
            // The WebView is destroyed before super.onDestroy, and a failure is logged so that the
            // activity teardown still completes.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 清除WebView的缓存、数据库文件和缓存目录
     */
    public void clearWebViewCache() {
        //删除webview cache
        try {
            // Each cleanup step sits in its own try block, so a failure in one step does not skip
            // the next.
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除webview 本地存储的数据库文件
        try {
            // Removes the two WebView databases by name from the app's database storage.
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same path initToolbar gave the WebView for its database and app cache.
        File appCacheDir = new File(WebviewActivity.this.getFilesDir().getAbsolutePath() + WebviewActivity.CACHE_PATH);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        // A second directory under the app cache dir is removed as well.
        File webviewCacheDir = new File(WebviewActivity.this.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if(webviewCacheDir.exists()){
            deleteRecursively(webviewCacheDir);
        }

        // 删除webview 缓存 缓存目录
        if(appCacheDir.exists()){
            deleteRecursively(appCacheDir);
        }
    }

    /**
     * Deletes depth-first: a directory's children are deleted before the directory itself, because
     * a non-empty directory cannot be deleted; a missing path is only logged.
     */
    public void deleteRecursively(File f) {
        Log.i(TAG,"delete file path=" + f.getAbsolutePath());
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            }else if (f.isDirectory()){
                File[] files = f.listFiles();
                for (int i=0; i<files.length; i++){
                    deleteRecursively(files[i]);
                }
            }
            // Runs for both files and directories; for a directory it runs once its contents have
            // been removed.
            f.delete();
        }else {
            Log.e(TAG,"delete file no exists " + f.getAbsolutePath());
        }
    }
}
