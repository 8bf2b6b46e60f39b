/*
 * Collects an opinion as text plus photos from the camera, stores each photo as a JPEG in the
 * cache directory and lists it in a photo grid. Submitting checks that the text is not blank. With
 * no photos it posts the opinion at once; otherwise it starts uploading with the first photo and
 * hands on to OssUploadCallback2. The opinion body carries the trimmed text, the collected file
 * names and, when known, the user's organisation id. uploadedFileNames is the state shared between
 * the upload chain and submitOpinion.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.callback.IndexCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.adapter.RepairMediaAdapter;
import com.calratro.iot.prevention.util.FileUtils;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.MultiMediaVo;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.widget.TakePhotoPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检意见：an opinion on the patrol work, text with photos taken on the spot. The photos go to the
 * file store one at a time, then the opinion is sent with their names; a sent opinion closes the
 * screen with RESULT_OK.
 */
public class OpinionActivity extends BaseCompatActivity implements IndexCallback {

    /**
     * Tags the camera request so onActivityResult only handles results coming back from this
     * launch.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Sent as "files" by submitOpinion; onSubmitClick replaces it with an empty list before each
     * upload run, so names from an earlier attempt are not sent again.
     */
    List<String> uploadedFileNames = new ArrayList<>();
    /**
     * An item whose id is -1 is the add-photo cell: tapping it opens the photo popup, and when
     * item 0 has that id, submit skips the upload.
     */
    RepairMediaAdapter mediaAdapter;
    private EditText contentInput;
    private TakePhotoPopup photoPopup;
    private OssUploadCallback2 uploadCallback;
    private HttpRequestTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_opinion);
        initToolbar(true);
        setTitle("巡检意见");
        contentInput = findViewById(R.id.etContent);
        mediaAdapter = new RepairMediaAdapter(this);
        GridView photoGrid = findViewById(R.id.gvPhotos);
        photoGrid.setAdapter(mediaAdapter);
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (mediaAdapter.getItem(position).getId() == -1) {
                // The popup is built on first use and reused; passing this as the IndexCallback
                // routes the chosen option to onIndexChanged.
                if (photoPopup == null) {
                    photoPopup = new TakePhotoPopup(this, this, false);
                }
                photoPopup.togglePopup(getWindow().getDecorView());
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(v -> onSubmitClick());
    }

    private void onSubmitClick() {
        if (StringUtils.isBlank(contentInput.getText().toString())) {
            contentInput.setError("意见不能为空！");
            contentInput.requestFocus();
            return;
        }
        // Precondition: the adapter holds at least one item, since item 0 is read without a size
        // check.
        MultiMediaVo first = mediaAdapter.getItem(0);
        if (first.getId() == -1) {
            submitOpinion();
        } else {
            updateProgressDialog("正在上传，请稍候...", false);
            // A fresh list per submit keeps retries from piling up names from a failed run.
            uploadedFileNames = new ArrayList<>();
            uploadFile(first.getMediaPath());
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Only index 1 starts the camera; any other index is ignored here.
        if (index == 1) {
            // Without EXTRA_OUTPUT the camera app returns just a small thumbnail Bitmap in the
            // "data" extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each step down to the Bitmap extra is checked, so a cancelled capture or a reply without
        // a thumbnail is silently ignored.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // The millisecond timestamp gives each capture its own cache file name.
            File file = new File(getCacheDir(), "opinion_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream whether or not writing fails.
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The path is added to the grid only after the write finishes without an
                // IOException.
                mediaAdapter.addMedia(file.getAbsolutePath());
            } catch (IOException e) {
                // On a failed write the photo is dropped and the grid stays unchanged.
                showToast("保存图片失败！");
            }
        }
    }

    /**
     * Puts one photo in the file store; OssUploadCallback2 goes on with the next one or the
     * opinion.
     */
    void uploadFile(String path) {
        // One callback instance is created lazily and reused for every upload in the chain.
        if (uploadCallback == null) {
            uploadCallback = new OssUploadCallback2(this);
        }
        // The object key is derived from the local path by FileUtils.toObjectKey, in the bucket
        // that DeviceFeedbackUploadActivity defines.
        PutObjectRequest request = new PutObjectRequest(DeviceFeedbackUploadActivity.BUCKET, FileUtils.toObjectKey(path), path);
        // The upload runs asynchronously; its outcome reaches uploadCallback, not this method.
        HttpClient.putObject(context, request, uploadCallback);
    }

    void submitOpinion() {
        JSONObject opinion = new JSONObject();
        opinion.put("content", contentInput.getText().toString().trim());
        opinion.put("files", uploadedFileNames);
        // orgId is left out of the body when there is no current user or the user has no
        // organisation id.
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (user != null && user.getOrgId() != null) {
            opinion.put("orgId", user.getOrgId().toString());
        }
        // The task is created once and reused, so a later submit sends through the same task and
        // callback.
        if (submitTask == null) {
            submitTask = new HttpRequestTask(this, new OpinionSubmitCallback(this));
        }
        updateProgressDialog("正在提交···", false);
        submitTask.request("https://server.example/api/opinions", opinion.toJSONString());
    }

    @Override
    protected void onDestroy() {
        // submitTask is null if nothing was ever submitted, hence the check.
        if (submitTask != null) {
            submitTask.cancel();
        }
        super.onDestroy();
    }
}
