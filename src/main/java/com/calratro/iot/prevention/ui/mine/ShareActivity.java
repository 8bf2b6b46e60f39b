/*
 * Share screen that shows the app version and a share QR image and opens a share popup from the
 * toolbar menu. The QR image comes from a cached file name in preferences when that file still
 * exists; otherwise a ShareQrTask on a background thread is started with the path to write.
 * showQrCode then shows the image and records its file name for later visits. Activity results are
 * forwarded to the UMeng share API.
 */
package com.calratro.iot.prevention.ui.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.StorageUtils;
import com.calratro.iot.prevention.widget.popup.SharePopup;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * 分享
 */
public class ShareActivity extends BaseCompatActivity {

    private View shareContentView;
    private SharePopup sharePopup;
    private ImageView qrCodeView;
    private TextView versionText;

    String shareUrl = "http://share.example/dp/index.html";
    String qrCodePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        qrCodeView = (ImageView) findViewById(R.id.imageView);
        shareContentView = findViewById(R.id.viewContent);
        versionText = (TextView) findViewById(R.id.tv_app_version);//版本信息
        // Created here so the share menu item can show it at any time after onCreate.
        sharePopup = new SharePopup(this);
    }

    /**
     * 初始化版本信息与分享二维码
     */
    private void initData() {
        setTitle(R.string.title_activity_share);
        //版本信息
        String versionName = StorageUtils.getVersionName(this);
        versionText.setText("版本号: V" + versionName);
        //二维码
        String qrCodeName = getPrefUtil().getString("key_cache_qrcode_name", "");
        // With no cached name or no cached file, the code below assigns qrCodePath and then starts
        // ShareQrTask on a new thread, off the main thread.
        File qrCodeFile = new File(StorageUtils.getStorageDir(this), qrCodeName);
        // A blank name would make the File point at the storage directory itself, which exists, so
        // the name is checked first.
        if (StringUtils.isNotBlank(qrCodeName) && qrCodeFile.exists()) {
            showQrCode(qrCodeFile.getAbsolutePath());
        } else {
            StorageUtils.getVersionName(this);
            StorageUtils.getVersionCode(this);
            qrCodePath = StorageUtils.getStorageDir(this) + File.separator + "qr_share.jpg";
            new Thread(new ShareQrTask(this)).start();
        }
    }

    /**
     * Shows the QR image and remembers its name, so the next visit shows the file already written.
     */
    void showQrCode(String path) {
        qrCodeView.setImageBitmap(BitmapFactory.decodeFile(path));
        getPrefUtil().saveString("key_cache_qrcode_name", new File(path).getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            sharePopup.showShare(shareContentView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share SDK screens report back through this activity, so their results are passed to
        // UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getMenuResId() {
        // Supplies the menu holding action_share, handled in onOptionsItemSelected.
        return R.menu.menu_share;
    }

}
