/*
 * Shows one drill task: the DpDrillTaskVO from the "extra_data" intent extra fills the text views
 * at once, then loadDetails requests the full task and DetailCallback passes the parsed result to
 * loadThumbs. loadThumbs runs ThumbLoader through a TaskRunner to turn the first done task's file
 * paths into ThumbVo pages. onThumbsReady shows those pages in the banner, and only then submits
 * cover jobs for videos that lack a local file. Each ThumbGenerateTask runs on the thread pool and
 * posts MSG_THUMB_READY to ThumbHandler, which points the matching video page at its local file.
 * onDestroy cancels the loader and shuts the pool down.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.android.third.widget.convenientbanner.transforms.DefaultTransformer;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.BitmapUtil;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.PathUtil;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.DpDrillTaskVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.ThumbVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.ThumbType;
import com.calratro.iot.prevention.vo.params.DpTrainParams;
import com.kincai.libjpeg.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DrillTaskDetailsActivity extends BaseCompatActivity {

    /**
     * Message code that ThumbGenerateTask sends; ThumbHandler acts on this code alone and ignores
     * any other.
     */
    private final static int MSG_THUMB_READY = 1;
    private TextView titleView;//标题
    private TextView depNameView;//发布单位
    private TextView executeDepView;//执行单位
    private TextView beginTimeView;//开始时间
    private TextView endTimeView;//结束时间
    private TextView stateView;//状态
    private TextView contentView;//演练内容
    /**
     * Package-private, like thumbBanner, because PageIndicatorListener rewrites the
     * "current/total" text when the page changes.
     */
    TextView picNumView;//缩略图页码
    private TextView filesTitleView;//附件标题
    ConvenientBanner thumbBanner;//轮播缩略图
    //演练要求
    private TextView requirementsView;
    //演练结果
    private TextView resultView;
    //演练任务
    private DpDrillTaskVO task;
    /**
     * Created on the first loadDetails call and reused after that.
     */
    private HttpRequestTask detailsFetcher;
    /**
     * Created in initData with 3 core threads, 5 at most and a queue of 128. Threads beyond 3
     * start only once the queue is full; with 5 busy and 128 queued, the next execute throws
     * RejectedExecutionException under the default policy.
     */
    private ThreadPoolExecutor executor;
    /**
     * A single loader reused across loads; each run overwrites its filePaths and pendingCovers.
     */
    private ThumbLoader thumbLoader;
    /**
     * Wraps thumbLoader; while it is unfinished, loadThumbs ignores new requests.
     */
    private TaskRunner loaderTask;

    /**
     * Built with the no-argument Handler constructor when the activity is constructed, so messages
     * run on that thread's looper, which is the main thread for an activity.
     */
    Handler thumbHandler = new ThumbHandler(this);

    /**
     * Holds the activity weakly so a queued cover message does not keep a destroyed screen alive;
     * if the activity has been collected, the message is dropped.
     */
    static class ThumbHandler extends Handler {
        WeakReference<DrillTaskDetailsActivity> activityRef;

        ThumbHandler(DrillTaskDetailsActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DrillTaskDetailsActivity activity = activityRef.get();
            if (activity == null) return;
            // Finds the first VIDEO page whose remote url equals the posted filePath, marks it
            // local and refreshes the banner. A second page with the same url gets no local path.
            // If the banner has no pages yet, the message is lost.
            if (msg.what == MSG_THUMB_READY) {
                Bundle bundle = msg.getData();
                if (bundle == null) return;
                String videoRemPath = bundle.getString("filePath");
                String videoLocPath = bundle.getString("videoLocPath");
                List<ThumbVo> datas = activity.thumbBanner.getDatas();
                if (datas == null || datas.size() == 0) return;
                for (ThumbVo thumbVo : datas) {
                    if (thumbVo.getThumbType() == ThumbType.VIDEO && thumbVo.getUrl().equals(videoRemPath)) {
                        thumbVo.setLocalResource(true);
                        thumbVo.setLocalUrl(videoLocPath);
                        activity.thumbBanner.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so onRestoreInstanceState reads it back.
        if (task != null) {
            outState.putSerializable("extra_data", task);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            task = (DpDrillTaskVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_drill_tasks_details);
        initToolbar(true);
        // initToolbar runs first because initData writes into the views it looks up.
        initData();
    }

    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        titleView = findViewById(R.id.tvTitle);
        depNameView = findViewById(R.id.tvDepName);
        executeDepView = findViewById(R.id.tvExecuteDepName);
        beginTimeView = findViewById(R.id.tvBeginTime);
        endTimeView = findViewById(R.id.tvEndTime);
        stateView = findViewById(R.id.tvDataState);
        contentView = findViewById(R.id.tvContent);
        requirementsView = findViewById(R.id.tvRequirements);
        resultView = findViewById(R.id.tvResult);
        picNumView = findViewById(R.id.tvPicNum);
        filesTitleView = findViewById(R.id.tvFilesTitle);
        thumbBanner = findViewById(R.id.convenientBanner);
        // The banner's own point indicator is hidden; PageIndicatorListener keeps the picNumView
        // counter in step instead.
        thumbBanner.setPointViewVisible(false);
        thumbBanner.setOnPageChangeListener(new PageIndicatorListener(this));
    }

    private void initData() {
        setTitle(getString(R.string.double_prevention_drill) + "详情");
        // Without the extra there is no task to show, so the screen closes, and returning skips
        // the field reads below.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }
        task = (DpDrillTaskVO) getIntent().getSerializableExtra("extra_data");
        titleView.setText(task.getTitle());
        depNameView.setText(task.getAssignOrgName());
        executeDepView.setText(task.getOrgName());
        String startTimeStr = null, endTimeStr = null;
        // A formatting failure is only logged and leaves the time text null, which TextView shows
        // as empty.
        try {
            startTimeStr = task.getBeginTime() == null ? null : DateUtil.DATE_TIME_FORMAT.format(task.getBeginTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        beginTimeView.setText(startTimeStr);
        try {
            endTimeStr = task.getEndTime() == null ? null : DateUtil.DATE_TIME_FORMAT.format(task.getEndTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimeView.setText(endTimeStr);
        stateView.setText(task.getTaskStateName());
        contentView.setText(task.getContent());
        requirementsView.setText(task.getRequirements());
        // A result of 1 shows "合格", any other non-null value shows "不合格", and null leaves the
        // field empty.
        if(task.getResult()!=null){
            if(task.getResult()==1) {
                resultView.setText("合格");
            }else{
                resultView.setText("不合格");
            }
        }else{
            resultView.setText("");
        }
        // The attachment views start hidden; showThumbs reveals them only when at least one
        // thumbnail exists.
        filesTitleView.setVisibility(View.GONE);
        thumbBanner.setVisibility(View.GONE);
        picNumView.setVisibility(View.GONE);
        executor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(128));
        loadDetails();
    }

    private void loadDetails() {
        if (null == detailsFetcher) {
            detailsFetcher = new HttpRequestTask(context, new DetailCallback(this));
        }
        DpTrainParams params = new DpTrainParams();
        // The executing org id is added only when a current user exists and has an org id;
        // otherwise the request is sent without it.
        UserVO userVO=BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if(userVO!=null&&userVO.getOrgId()!=null){
            params.setExecuteOrgId(userVO.getOrgId().toString());
        }
        // The task id from the intent extra goes into the request path, and params.toString() is
        // the body.
        detailsFetcher.request(MessageFormat.format("https://server.example/dpaw/drill_tasks/{0}", task.getTaskId()), params.toString());
    }

    private void showThumbs(List<ThumbVo> list) {
        // Null or empty input hides the counter, banner and title, and leaves earlier pages
        // untouched.
        if (null == list || list.size() == 0) {
            picNumView.setVisibility(View.GONE);
            thumbBanner.setVisibility(View.GONE);
            filesTitleView.setVisibility(View.GONE);
            return;
        }
        filesTitleView.setVisibility(View.VISIBLE);
        // The counter starts at page one, so three pages give "1/3".
        picNumView.setText(String.format(Locale.CHINA, "1/%d", list.size()));
        picNumView.setVisibility(View.VISIBLE);
        // Swiping is enabled only with two or more pages.
        if (list.size() > 1) {
            thumbBanner.setManualPageable(true);
        } else {
            thumbBanner.setManualPageable(false);
        }
        thumbBanner.setVisibility(View.VISIBLE);
        // ThumbHolderFactory creates each page holder and attaches a ThumbClickHandler for taps.
        thumbBanner.setPages(new ThumbHolderFactory(this), list).setPageTransformer(new DefaultTransformer());
    }

    void loadThumbs(DpDrillTaskVO task) {
        // Only the first entry of the task's done list is used. A missing list, an empty list, a
        // null entry or an empty file-path array each end here without touching the banner.
        if (task.getDoneTaskVOS() == null) {
            return;
        }
        if (task.getDoneTaskVOS().size() < 1) {
            return;
        }
        DpDrillTaskVO.DoneTaskVOSBean bean = task.getDoneTaskVOS().get(0);
        if (null == bean || null == bean.getFilePaths() || bean.getFilePaths().length == 0) {
            return;
        }
        // After the first load, a request that arrives while the previous run is unfinished is
        // dropped, not queued.
        if (thumbLoader == null) {
            thumbLoader = new ThumbLoader();
        } else {
            if (loaderTask != null && !loaderTask.isFinished()) return;
        }
        // The paths are set before execute, so the run reads this task's files.
        thumbLoader.setFilePaths(bean.getFilePaths());
        if (loaderTask == null) {
            loaderTask = new TaskRunner<>(thumbLoader);
        }
        loaderTask.execute();
    }

    /**
     * 提取不存在的视频缩略图
     */
    class ThumbLoader implements TaskCallback {

        /**
         * Set by loadThumbs before each run; buildThumbs iterates over it.
         */
        private String[] filePaths;

        /**
         * Cover jobs found in buildThumbs, as pairs of remote and local path, submitted once the
         * banner pages are set.
         */
        private final List<String[]> pendingCovers = new ArrayList<>();

        @Override
        public Object doInBackground() {
            return buildThumbs();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPostExecute(Object data) {
            onThumbsReady((ResData) data);
        }

        public void setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
        }

        public ResData buildThumbs() {
            List<ThumbVo> ref = new ArrayList<>();
            // Cleared first so jobs from an earlier run are not submitted twice.
            pendingCovers.clear();
            String dirRoot;
            for (String item : filePaths) {
                // A path for which ImageUtils.f returns true becomes a plain ThumbVo page; every
                // other path is treated as a video.
                if (ImageUtils.f(item)) {
                    ref.add(new ThumbVo(item));
                } else {
                    String ext;

                    dirRoot = StorageUtils.getStorageDir(DrillTaskDetailsActivity.this);
                    ext = ImageUtils.c(item);
                    String fileName = PathUtil.getFileName(item);
                    // The local path is dirRoot/fileName.ext; for example, dirRoot "/data/x",
                    // fileName "a" and ext "b" give "/data/x/a.b".
                    String videoLocPath = String.format(Locale.CHINA, "%1$s/%2$s.%3$s", dirRoot, fileName, ext);
                    Log.e("FFmpegUtil", videoLocPath);
                    // An existing file is reused as the local path. Otherwise the page starts with
                    // a null local path, and a cover job is queued for after the banner is set.
                    if (new File(videoLocPath).exists()) {
                        ref.add(new ThumbVo(true, videoLocPath, ThumbType.VIDEO, item));
                    } else {
                        ref.add(new ThumbVo(true, null, ThumbType.VIDEO, item));
                        pendingCovers.add(new String[]{item, videoLocPath});
                    }
                }
            }
            ResData data = new ResData();
            // The pages travel in transSparams, and no code is set on this ResData.
            data.setTransSparams(ref);
            return data;
        }

        public void onThumbsReady(ResData data) {
            // A null or empty result leaves the banner hidden, as set in initData.
            if (data.getTransSparams() == null || data.getTransSparams().size() <= 0) return;
            List<ThumbVo> results = data.getTransSparams();
            showThumbs(results);
            // Submitted only after showThumbs so ThumbHandler can find the VIDEO pages when a
            // cover is ready; the list is then cleared so a later call cannot resend them.
            for (String[] cover : pendingCovers) {
                submitThumbTask(cover[0], cover[1]);
            }
            pendingCovers.clear();
        }

    }

    private void submitThumbTask(String filePath, String videoLocPath) {
        // Uses the pool created in initData, so this works only after initData has run.
        executor.execute(new ThumbGenerateTask(filePath, videoLocPath));
    }

    /**
     * Produces one video cover on a pool thread and reports both paths back through thumbHandler.
     */
    class ThumbGenerateTask implements Runnable {

        String filePath;
        String videoLocPath;

        public ThumbGenerateTask(String filePath, String videoLocPath) {
            this.filePath = filePath;
            this.videoLocPath = videoLocPath;
        }

        @Override
        public void run() {
            Bitmap coverBitmap = BitmapUtil.loadBitmap(filePath);
            // When loadBitmap returns null, nothing is posted and the page keeps a null local
            // path.
            if (coverBitmap != null) {
                // ImageUtils.a receives the bitmap and local path before the message is sent; the
                // bundle keys must match the ones ThumbHandler reads.
                ImageUtils.a(coverBitmap, videoLocPath);
                Message msg = thumbHandler.obtainMessage(MSG_THUMB_READY);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("videoLocPath", videoLocPath);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Shutdown refuses new cover jobs but lets running ones finish; those may still post to
        // thumbHandler, which drops them once the activity is collected.
        if (loaderTask != null) loaderTask.cancel();
        if (executor != null) executor.shutdown();
        super.onDestroy();
    }
}
