/*
 * Shows one training task passed in as an intent extra: header text, begin and end times, state,
 * content and two rate bars. It then requests the task's details from a URL built with the task
 * id, sending the user's organisation as the executing org. Attachments appear in a banner.
 * startThumbLoading takes the file paths of the first done-task entry and runs ThumbLoadTask
 * through a TaskRunner, which builds one ThumbVo per path. Its onPostExecute sets the banner
 * pages, then queues VideoFrameTask jobs on a thread pool for videos that have no cached frame.
 * Each saved frame is reported through ThumbHandler on the main thread, which updates the matching
 * banner entry.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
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
import com.calratro.iot.prevention.vo.DpTrainingDutyVO;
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

/**
 * 安全任务详情界面<br/>
 */
public class TrainingDutieDetailsActivity extends BaseCompatActivity {
    /**
     * 详情数据请求工具
     */
    private HttpRequestTask detailRequester;

    private TextView titleView;
    private TextView depNameView;
    private TextView executorNameView;
    private TextView beginTimeView;
    private TextView endTimeView;
    private TextView stateView;
    private TextView contentView;
    TextView picNumView;
    private TextView filesTitleView;
    private ProgressBar joiningProgress;
    private ProgressBar percentProgress;
    private TextView joiningRateView;
    private TextView percentRateView;
    ConvenientBanner banner;
    /**
     * Set from the intent extra in initData and saved under the same key in onSaveInstanceState;
     * loadDetails reads its task id.
     */
    private DpTrainingDutyVO detailVo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (detailVo != null) {
            outState.putSerializable("extra_data", detailVo);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, which has already read the intent extra, so the saved value
        // replaces it.
        if (savedInstanceState.containsKey("extra_data")) {
            detailVo = (DpTrainingDutyVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dp_training_duties_details);
        initToolbar(true);
        initData();
    }

    /**
     * Looks up every view, so it must run after setContentView and before initData writes into
     * them. The banner gets its click and page listeners here but has no pages until showThumbs.
     */
    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        titleView = findViewById(R.id.tvTitle);
        depNameView = findViewById(R.id.tvDepName);
        executorNameView = findViewById(R.id.tvExecuteDepName);
        beginTimeView = findViewById(R.id.tvBeginTime);
        endTimeView = findViewById(R.id.tvEndTime);
        stateView = findViewById(R.id.tvDataState);
        contentView = findViewById(R.id.tvContent);
        picNumView = findViewById(R.id.tvPicNum);
        filesTitleView = findViewById(R.id.tvFilesTitle);
        joiningProgress = findViewById(R.id.pbJoiningRate);
        percentProgress = findViewById(R.id.pbPercentRate);
        joiningRateView = findViewById(R.id.tvJoiningRate);
        percentRateView = findViewById(R.id.tvPercentRate);
        banner = findViewById(R.id.convenientBanner);
        banner.setPointViewVisible(false);
        banner.setOnItemClickListener(new BannerItemClickListener(this));
        banner.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void initData() {

        setTitle(getString(R.string.double_prevention_train)+"详情");
        // Without the extra the screen finishes at once and executor stays null, which is why
        // onDestroy checks it.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            detailVo = (DpTrainingDutyVO) getIntent().getSerializableExtra("extra_data");
            titleView.setText(detailVo.getTitle());
            depNameView.setText(detailVo.getAssignOrgName());
            executorNameView.setText(detailVo.getOrgName());
            String beginText = null;
            // A missing time or a formatting exception leaves the text null, which clears the
            // field.
            if (detailVo.getBeginTime() != null) {
                try {
                    beginText = DateUtil.DATE_TIME_FORMAT.format(detailVo.getBeginTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            beginTimeView.setText(beginText);
            String endText = null;
            if (detailVo.getEndTime() != null) {
                try {
                    endText = DateUtil.DATE_TIME_FORMAT.format(detailVo.getEndTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            endTimeView.setText(endText);
            stateView.setText(detailVo.getTaskStateName());
            contentView.setText(detailVo.getContent());

            int joiningRateValue = 0;
            // The rate arrives as text with an optional percent sign, so "85%" parses to 85. A
            // blank value, or one that still fails to parse such as "85.5%", leaves 0. The same
            // number feeds both the bar and the label.
            if (StringUtils.isNotBlank(detailVo.getJoiningRate())) {
                try {
                    joiningRateValue = Integer.parseInt(detailVo.getJoiningRate().replace("%", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            joiningProgress.setProgress(joiningRateValue);
            // "%1$d%%" prints the number followed by a literal percent sign, so 85 shows as "85%".
            joiningRateView.setText(String.format(Locale.CHINA, "%1$d%%", joiningRateValue));

            int percentRateValue = 0;
            if (StringUtils.isNotBlank(detailVo.getPercentRate())) {
                try {
                    percentRateValue = Integer.parseInt(detailVo.getPercentRate().replace("%", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            percentProgress.setProgress(percentRateValue);
            percentRateView.setText(String.format(Locale.CHINA, "%1$d%%", percentRateValue));

            // Attachment views start hidden; showThumbs shows them once thumbnails exist.
            filesTitleView.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            picNumView.setVisibility(View.GONE);
            // Three core threads run the jobs. Extra threads, up to five, start only once the
            // 128-slot queue is full, and idle extra threads end after two minutes. With five
            // threads busy and the queue full, execute throws under the default rejection policy.
            executor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.MINUTES,
                    new LinkedBlockingDeque<Runnable>(128));
            loadDetails();
        } else {
            finish();
        }
    }

    private void loadDetails() {
        // The requester is made once and reused, and its callback receives the detail response.
        if (detailRequester == null) {
            detailRequester = new HttpRequestTask(context, new DetailDataCallback(this));
        }
        DpTrainParams params = new DpTrainParams();
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (userVO != null) {
            if (userVO.getOrgId() != null) {
                params.setExecuteOrgId(userVO.getOrgId().toString());
            }
        }
        // MessageFormat puts the task id into the path. The params carry only the user's org id as
        // the executing org and are sent even without it.
        String url = MessageFormat.format("https://service.example/dpaw/train_tasks/{0}", detailVo.getTaskId());
        detailRequester.request(url, params.toString());
    }


     private void showThumbs(List<ThumbVo> thumbs) {
         // A null or empty list hides all three attachment views and leaves the banner pages
         // unchanged.
         if (thumbs == null || thumbs.size() == 0) {
             // 当前对象没有附件
             picNumView.setVisibility(View.GONE);
             banner.setVisibility(View.GONE);
             filesTitleView.setVisibility(View.GONE);
             return;
         }
         filesTitleView.setVisibility(View.VISIBLE);
         // The counter starts at the first page, so three thumbnails show "1/3".
         picNumView.setText(String.format(Locale.CHINA, "1/%d", thumbs.size()));
         picNumView.setVisibility(View.VISIBLE);

         // Manual swiping is enabled only when there is more than one page.
         if (thumbs.size() > 1) {
             banner.setManualPageable(true);
         } else {
             banner.setManualPageable(false);
         }
         banner.setVisibility(View.VISIBLE);
         banner.setPages(new HolderCreator(this), thumbs)
                 .setPageTransformer(new DefaultTransformer());
     }

    private final static int MSG_FRAME_READY = 1;

    /**
     * Static, and holding the activity only weakly, so pending messages don't keep a destroyed
     * activity alive. A message that arrives after the activity has been collected is ignored.
     */
    static class ThumbHandler extends Handler {
        WeakReference<TrainingDutieDetailsActivity> activityRef;

        ThumbHandler(TrainingDutieDetailsActivity activity) {
            activityRef = new WeakReference<TrainingDutieDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrainingDutieDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FRAME_READY:
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }
                    String filePath = bundle.getString("filePath");
                    String videoLocPath = bundle.getString("videoLocPath");
                    // A frame is matched to a banner entry by VIDEO type and by a URL equal to the
                    // source path. Only the first match is updated, and notifyDataSetChanged
                    // redraws the pages.
                    List datas = activity.banner.getDatas();
                    if (datas == null || datas.size() == 0) {
                        break;
                    }
                    for (Object o : datas) {
                        ThumbVo thumbVo = (ThumbVo) o;
                        if (thumbVo.getThumbType() == ThumbType.VIDEO
                                && thumbVo.getUrl().equals(filePath)) {
                            thumbVo.setLocalResource(true);
                            thumbVo.setLocalUrl(videoLocPath);
                            activity.banner.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage can safely touch the banner.
     */
    Handler thumbHandler = new ThumbHandler(this);

    private TaskRunner thumbRunner;
    private ThumbLoadTask thumbLoader;

    /**
     * Only the first done-task entry's file paths are used. A missing list, an empty list, a null
     * entry or no paths returns without loading.
     */
    void startThumbLoading(DpTrainingDutyVO vo) {
        if (vo.getDoneTaskVOS() == null) {
            return;
        }
        if (vo.getDoneTaskVOS().size() < 1) {
            return;
        }
        DpTrainingDutyVO.DoneTaskVOSBean bean = vo.getDoneTaskVOS().get(0);
        if (bean == null) {
            return;
        }
        if (bean.getFilePaths() == null || bean.getFilePaths().length == 0) {
            return;
        }

        // The ThumbLoadTask and the TaskRunner are each created once and reused. While the runner
        // has not finished, a new call returns without changing the paths.
        if (thumbLoader == null) {
            thumbLoader = new ThumbLoadTask();
        } else {
            if (thumbRunner != null && !thumbRunner.isFinished()) {
                // 任务没完成的话不创建新任务
                return;
            }
        }
        thumbLoader.setFilePaths(bean.getFilePaths());
        if (thumbRunner == null) {
            thumbRunner = new TaskRunner<>(thumbLoader);
        }
        thumbRunner.execute();
    }

    class ThumbLoadTask implements TaskCallback<ResData> {
        private String[] filePaths;

        /**
         * Frame jobs found in doInBackground, as pairs of video path and frame path, queued once
         * the banner pages are set.
         */
        private final List<String[]> pendingFrames = new ArrayList<>();

        public void setFilePaths(String[] filePaths) {
            this.filePaths = filePaths;
        }

        @Override
        public void onFinish() {

        }

        /**
         * Builds one entry per path. A video with no cached frame file still gets an entry, with a
         * null local path, and extraction is queued once the banner has it. ThumbHandler fills
         * that entry later.
         */
        @Override
        public ResData doInBackground() {
            List<ThumbVo> thumbVoList = new ArrayList<>();
            // Cleared first so that jobs from an earlier run are not queued again.
            pendingFrames.clear();
            for (String filePath : filePaths) {
                // Paths for which ImageUtils.f returns true get a plain ThumbVo; every other path
                // is handled as a video.
                if (ImageUtils.f(filePath)) {
                    thumbVoList.add(new ThumbVo(filePath));
                } else {
                    // Joins the thumb directory, the PathUtil.toFileName value for the source path
                    // and the ImageUtils.c value for it as dir/name.suffix. This one path is both
                    // the cache check below and the output target for extraction.
                    String frameFilePath = String.format(Locale.CHINA, "%1$s/%2$s.%3$s",
                            StorageUtils.getThumbDir(TrainingDutieDetailsActivity.this),
                            PathUtil.toFileName(filePath), ImageUtils.c(filePath));
                    Log.e("FFmpegUtil", frameFilePath);
                    File file = new File(frameFilePath);
                    // A cached frame is used at once. Otherwise the entry gets a null local path,
                    // and the source and frame pair is kept for extraction once the banner has its
                    // pages.
                    if (file.exists()) {
                        thumbVoList.add(new ThumbVo(true, frameFilePath, ThumbType.VIDEO, filePath));
                    } else {
                        thumbVoList.add(new ThumbVo(true, null, ThumbType.VIDEO, filePath));
                        pendingFrames.add(new String[]{filePath, frameFilePath});
                    }
                }
            }
            ResData resData = new ResData();
            resData.setTransSparams(thumbVoList);
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // An empty result leaves the banner as it is, but pendingFrames is drained either way.
            if (resData.getTransSparams() != null && resData.getTransSparams().size() > 0) {
                List<ThumbVo> thumbVoList = (List<ThumbVo>) resData.getTransSparams();
                showThumbs(thumbVoList);
            }
            // Jobs are queued only after showThumbs, so each VideoFrameTask's message can find its
            // entry in the banner's data.
            for (String[] frame : pendingFrames) {
                extractVideoFrame(frame[0], frame[1]);
            }
            pendingFrames.clear();
        }
    }

    private ThreadPoolExecutor executor;

    /**
     * Runs on the pool created in initData.
     */
    private void extractVideoFrame(String filePath, String videoLocPath) {
        // Called only from onPostExecute, after the pool was created in initData.
        executor.execute(new VideoFrameTask(filePath, videoLocPath));
    }

    class VideoFrameTask implements Runnable {
        String sourcePath;
        String outputPath;

        public VideoFrameTask(String sourcePath, String outputPath) {
            this.sourcePath = sourcePath;
            this.outputPath = outputPath;
        }

        @Override
        public void run() {
            // If no frame is obtained, nothing is written or sent, and the entry keeps its null
            // local path.
            Bitmap bitmap = BitmapUtil.getVideoFrame(sourcePath);
            if (bitmap != null) {
                ImageUtils.a(bitmap, outputPath);
                // The frame is saved first. The source and output paths are then sent in a Bundle,
                // under the keys ThumbHandler reads, for the main thread to apply.
                Message msg = thumbHandler.obtainMessage(MSG_FRAME_READY);
                Bundle bundle = new Bundle();
                bundle.putString("filePath", sourcePath);
                bundle.putString("videoLocPath", outputPath);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the loader and stops the pool from accepting new work. shutdown lets frame jobs
        // that are already queued run to completion.
        if (thumbRunner != null) {
            thumbRunner.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
}
