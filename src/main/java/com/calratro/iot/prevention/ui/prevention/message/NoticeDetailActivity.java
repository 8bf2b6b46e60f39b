/*
 * Shows one notice passed in the launch intent under "extra_data": the title and content are
 * rendered from HTML, the time is shown if present, and any attachment is either loaded inline as
 * an image through Glide or listed by name with a view button. Tapping the button opens the local
 * copy in the download directory if it exists. Otherwise it starts a TaskRunner whose callback
 * hands the download to FileDownloader, with this activity as listener. The listener methods then
 * open the finished file or report failure, and both close the loading dialog shown when the
 * download began. The notice is kept in saved state under the same key so it survives recreation.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.FileDownloader;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.HtmlUtils;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;

import java.io.File;

/**
 * 公告详情页面
 */
public class NoticeDetailActivity extends BaseCompatActivity implements View.OnClickListener, FileDownloader.DownloadListener {

    /**
     * The notice on screen; null when the intent carried no "extra_data", in which case initData
     * leaves every view as the layout declares it.
     */
    private NotifiesVO notice;

    private TextView titleView;

    private TextView timeView;

    private TextView contentView;

    private ImageView imageView;

    private LinearLayout fileLayout;

    private TextView fileNameView;

    private TextView lookButton;

    // 下载
    private TaskRunner downloadTask;
    /**
     * Created on the first download and reused afterwards; its being non-null marks that a
     * download was started before, which enables the running check in startDownload.
     */
    private DownloadTask downloadCallback;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips the key when no notice was loaded, so the containsKey check on restore leaves the
        // field untouched.
        if (notice != null) {
            outState.putSerializable("extra_data", notice);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            notice = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar looks up the views, and initData
        // fills those views, so this order must hold.
        setContentView(R.layout.activity_notice_detail);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean parseIntent) {
        super.initToolbar(parseIntent);
        // initData and onClick use these views, so they must all be found here, after the base
        // toolbar setup and after setContentView.
        titleView = findViewById(R.id.tvTitle);
        timeView = findViewById(R.id.tvTime);
        contentView = findViewById(R.id.tvContent);
        imageView = findViewById(R.id.image);
        fileLayout = findViewById(R.id.llFile);
        fileNameView = findViewById(R.id.tvFileName);
        lookButton = findViewById(R.id.tvLook);
        lookButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.message_center_notice);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            notice = (NotifiesVO) intent.getSerializableExtra("extra_data");
        }
        // Without a notice nothing can be filled in, so the image and file rows keep their layout
        // visibility.
        if (notice == null) return;
        titleView.setText(HtmlUtils.fromHtml(notice.getTitle()));
        contentView.setText(HtmlUtils.fromHtml(notice.getContent()));
        String time = notice.getTime();
        // A blank time leaves the time view's layout text in place rather than clearing it.
        if (StringUtils.isNotBlank(time)) {
            timeView.setText(time);
        }
        // 附件
        if (StringUtils.isNotBlank(notice.getFile())) {
            // An image attachment is shown inline. Any other file is offered only through its
            // name, and the row is hidden when the name is blank, because that name also locates
            // the local copy.
            if (FileUtils.isImageFile(notice.getFile())) {
                imageView.setVisibility(View.VISIBLE);
                // Caches both the source and the transformed image on disk, and scales the image
                // to fit inside the view without cropping.
                Glide.with(this.context).asDrawable()
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.priorityOf(Priority.NORMAL))
                        .apply(RequestOptions.fitCenterTransform())
                        .load(notice.getFile())
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(notice.getFileName())) {
                    fileLayout.setVisibility(View.VISIBLE);
                    fileNameView.setText(notice.getFileName());
                } else {
                    fileLayout.setVisibility(View.GONE);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
            fileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 启动页
     *
     * @param context
     */
    public static void start(Context context, NotifiesVO notifies) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("extra_data", notifies);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLook) {
            // The local path is the download directory plus the last segment of the notice's file
            // name, which is the same name the download saves under, so a second tap reuses an
            // earlier download.
            File file = new File(StorageUtils.getDownloadDir(this), localFileName());
            if (file.exists()) {
                openFile(file);
            } else {
                startDownload();
            }
        }
    }

    private String localFileName() {
        // getName keeps only the last path segment, e.g. "docs/report.pdf" gives "report.pdf", so
        // the file sits directly in the download directory.
        return new File(notice.getFileName()).getName();
    }

    private void startDownload(){
        // On the first call the callback is created and the running check is skipped; on later
        // calls an unfinished runner turns the tap into a no-op.
        if(downloadCallback == null){
            downloadCallback = new DownloadTask();
        }else if(downloadTask != null && !downloadTask.isFinished()){
            return;
        }

        // The runner is created once and executed again for each later download.
        if(downloadTask == null){
            downloadTask = new TaskRunner(downloadCallback);
        }
        downloadTask.execute();
        // The dialog is closed by onDownloadSuccess or onDownloadFailed, not by onFinish.
        showLoading("正在下载...");
    }

    /**
     * 下载
     */
    class DownloadTask implements TaskCallback {

        @Override
        public void onFinish() {
        }

        @Override
        public Object doInBackground() {
            return download();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        public ResData download() {
            // The outcome reaches the activity through the DownloadListener callbacks; the empty
            // ResData only satisfies the cast in onPostExecute.
            FileDownloader.getInstance().download(notice.getFile(), StorageUtils.getDownloadDir(NoticeDetailActivity.this), localFileName(), NoticeDetailActivity.this);
            return new ResData();
        }

        public void handleResult(ResData res) {
            // No ops
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Opens the file before closing the dialog; openFile handles only
        // ActivityNotFoundException itself.
        openFile(file);
        dismissProgressDialog();
    }

    @Override
    public void onDownloadFailed(Exception e) {
        showToast("下载失败");
        dismissProgressDialog();
    }


    public void openFile(File file) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the viewer app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared in the manifest whose paths include
            // the download directory, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, "com.calratro.iot.prevention.fileProvider", file);
            if(uri != null) {
                // The MIME type lets the system choose an app that can show this kind of file.
                String type = FileUtils.getMimeType(file);
                intent.setDataAndType(uri, type);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            String msg = e.getMessage();
            showToast("");
        }
    }
}
