/*
 * Shows one FireCodeVO passed in the intent under "extra_data": its text fields, formatted dates
 * and rich-text content. When the record has a file path, the screen also shows either an inline
 * image loaded with Glide or a file row with a look button. Tapping that button resolves the file
 * name inside the download directory. An existing file is opened through a FileProvider URI, and a
 * missing one starts a background download whose outcome arrives through the DownloadListener
 * methods. downloadCallback and downloader are created once and reused, and a second request while
 * the runner is unfinished is ignored.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.FileDownloader;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.HtmlUtils;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.vo.FireCodeVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.richtext.RichText;

import java.io.File;
import java.io.IOException;

/**
 * 法律法规-详情
 */
public class StandardDocsDetailsActivity extends BaseCompatActivity
        implements View.OnClickListener, FileDownloader.DownloadListener {

    private TextView nameView;
    private TextView fireLawView;
    private TextView promulgateOfficeView;
    private TextView approveOfficeView;
    private TextView promulgateNoView;
    private TextView promulgateDateView;
    private TextView implementDateView;
    private TextView createTimeView;
    private TextView createUserView;
    private RichText contentView;

    private ImageView fileImage;
    //附件布局
    private LinearLayout fileLayout;
    private TextView fileNameView;
    private TextView lookButton;
    /**
     * Record being displayed; initData sets it from the intent and it is saved under the same
     * "extra_data" key across state saves. onClick and the download task read its file name and
     * path.
     */
    private FireCodeVO fireCode;

    //文件下载
    private FileDownloadTask downloadCallback;
    //文件下载任务执行器
    private TaskRunner downloader;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fireCode != null) {
            // Skipped when null, so a restored bundle holds the key only when there is a record to
            // restore.
            outState.putSerializable("extra_data", fireCode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            this.fireCode = (FireCodeVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_fire_code_details);
        // Views must be looked up before initData fills them, or its setText calls hit
        // null fields.
        initToolbar(true);
        initData();
    }

    /**
     * Besides the base toolbar setup, binds every view this screen fills and registers the
     * activity as click listener for the look button, which onClick recognizes by its id.
     */
    @Override
    protected void initToolbar(boolean withNav) {
        super.initToolbar(withNav);
        this.nameView = findViewById(R.id.tvName);
        this.fireLawView = findViewById(R.id.tvFireLaw);
        this.promulgateOfficeView = findViewById(R.id.tvPromulgateOffice);
        this.approveOfficeView = findViewById(R.id.tvApproveOffice);
        this.promulgateNoView = findViewById(R.id.tvPromulgateNo);
        this.promulgateDateView = findViewById(R.id.tvPromulgateDate);
        this.implementDateView = findViewById(R.id.tvImplementDate);
        this.createTimeView = findViewById(R.id.tvCreateTime);
        this.createUserView = findViewById(R.id.tvCreateUser);
        this.contentView = findViewById(R.id.rtvContent);
        this.fileImage = findViewById(R.id.image);
        this.fileLayout = findViewById(R.id.llFile);
        this.fileNameView = findViewById(R.id.tvFileName);
        this.lookButton = findViewById(R.id.tvLook);
        lookButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.double_prevention_laws);
        // Without the extra there is nothing to show, so the screen closes at once; an extra that
        // deserializes to null instead leaves the views unfilled.
        if (getIntent() == null || !getIntent().hasExtra("extra_data")) {
            finish();
            return;
        }
        this.fireCode = (FireCodeVO) getIntent().getSerializableExtra("extra_data");
        if (this.fireCode == null) {
            return;
        }
        nameView.setText(fireCode.getName());
        fireLawView.setText(fireCode.getFireLawName());
        promulgateOfficeView.setText(fireCode.getPromulgateOffice());
        approveOfficeView.setText(fireCode.getApproveOffice());
        promulgateNoView.setText(fireCode.getPromulgateNo());
        // Each date is formatted on its own: a null date or a formatting exception passes null to
        // setText for that view only, so one bad value does not stop the remaining fields from
        // being filled.
        String promulgateDateStr = null;
        if (fireCode.getPromulgateDate() != null) {
            try {
                promulgateDateStr = DateUtil.dateFormat.format(fireCode.getPromulgateDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        promulgateDateView.setText(promulgateDateStr);
        String implementDateStr = null;
        if (fireCode.getImplementDate() != null) {
            try {
                implementDateStr = DateUtil.dateFormat.format(fireCode.getImplementDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        implementDateView.setText(implementDateStr);
        String createTimeStr = null;
        if (fireCode.getCreateTime() != null) {
            try {
                createTimeStr = DateUtil.dateFormat.format(fireCode.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        createTimeView.setText(createTimeStr);
        createUserView.setText(fireCode.getCreateUserName());
        contentView.setRichText(HtmlUtils.formatRichText(fireCode.getContent()));
        // Three layouts: no path hides both image and file row; an image path shows only the
        // image; any other path shows the file row only when a file name exists, since that name
        // is what the look button resolves and downloads.
        if (StringUtils.isNotBlank(fireCode.getFilePath())) {
            if (FileUtils.isImageFile(fireCode.getFilePath())) {
                fileImage.setVisibility(View.VISIBLE);
                // Cached on disk and scaled to fit the image view.
                Glide.with(context)
                        .asDrawable()
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.priorityOf(Priority.NORMAL))
                        .apply(RequestOptions.fitCenterTransform())
                        .load(fireCode.getFilePath()).into(fileImage);
            } else {
                fileImage.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(fireCode.getFileName())) {
                    fileLayout.setVisibility(View.VISIBLE);
                    fileNameView.setText(fireCode.getFileName());
                } else {
                    fileLayout.setVisibility(View.GONE);
                }
            }
        } else {
            fileImage.setVisibility(View.GONE);
            fileLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLook) {
            // The file is looked up by name in the download directory, so a file downloaded
            // earlier is reopened without another request.
            File file = resolveDownloadFile(fireCode.getFileName());
            // Null means the name resolves outside the download directory or canonicalization
            // failed; the user sees the same toast as for a failed download.
            if (file == null) {
                showToast("下载失败");
                return;
            }
            if (file.exists()) {
                openFile(file);
            } else {
                startDownload();
            }
        }
    }

    /**
     * Returns the target file only if its canonical path lies inside the canonical download
     * directory. Example: with directory /d, the name "../x" resolves to /x, which does not start
     * with "/d/", so null is returned; "a.pdf" resolves to /d/a.pdf and is returned.
     */
    private File resolveDownloadFile(String fileName) {
        File dir = new File(StorageUtils.getDownloadDir(context), "");
        File file = new File(StorageUtils.getDownloadDir(context), fileName);
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling such as /d2 from passing a prefix check
            // against /d.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void startDownload() {
        //限制多次提交，防止误操作
        if (downloadCallback == null) {
            downloadCallback = new FileDownloadTask();
        } else if (downloader != null && !downloader.isFinished()) {
            return;
        }
        // The runner wraps the same callback and is built only once; later requests call execute
        // on this same instance.
        if (downloader == null) {
            downloader = new TaskRunner<>(downloadCallback);
        }
        downloader.execute();
        // This loading indicator is cleared by onDownloadSuccess or onDownloadFailed.
        showLoading("正在下载...");
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDownloadSuccess(File file) {
        // Opens the downloaded file first, then clears the indicator that startDownload showed.
        openFile(file);
        dismissProgressDialog();
    }

    @Override
    public void onDownloadFailed(Exception e) {
        showToast("下载失败");
        dismissProgressDialog();
    }

    /**
     * Builds a view intent with a FileProvider content URI and the file's MIME type, granting read
     * permission to the receiving app. A null URI launches nothing. If no app handles the type,
     * the user gets a toast instead of the exception propagating.
     */
    public void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            Uri fileUri = FileProvider.getUriForFile(
                    context, "com.calratro.iot.prevention.fileProvider", file);
            if (fileUri != null) {
                String mimeType = FileUtils.getMimeType(file);
                //设置intent的data和Type属性。
                intent.setDataAndType(fileUri, mimeType);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            showToast("没有可以打开该文件的应用");
        }
    }

    /**
     * 文件下载器
     */
    class FileDownloadTask implements TaskCallback {

        @Override
        public Object doInBackground() {
            return download();
        }

        @Override
        public void onPostExecute(Object res) {
            onDownloadResult((ResData) res);
        }

        /**
         * The returned ResData is always empty. The real outcome arrives through the activity's
         * onDownloadSuccess and onDownloadFailed.
         */
        public ResData download() {
            // Repeats the directory check from onClick, so a name that escapes the download
            // directory never reaches FileDownloader.
            if (resolveDownloadFile(fireCode.getFileName()) == null) {
                return new ResData();
            }
            FileDownloader.getInstance().download(
                    fireCode.getFilePath(), StorageUtils.getDownloadDir(context),
                    fireCode.getFileName(), StandardDocsDetailsActivity.this);
            return new ResData();
        }

        public void onDownloadResult(ResData result) {
        }

        @Override
        public void onFinish() {
        }
    }
}
