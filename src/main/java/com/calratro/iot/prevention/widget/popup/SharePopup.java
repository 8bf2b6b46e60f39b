package com.calratro.iot.prevention.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calratro.iot.prevention.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The share sheet at the bottom of the screen: shares the app's page to WeChat friends, the
 * WeChat moments or QQ through Umeng, or closes.
 */
public class SharePopup extends PopupWindow {

    static final String SHARE_URL = "http://share.example/dp/index.html";

    private final Activity activity;

    public SharePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View content = getContentView();
        content.findViewById(R.id.btnShareWeixin).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        content.findViewById(R.id.btnShareCircle).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        content.findViewById(R.id.btnShareQQ).setOnClickListener(v -> share(SHARE_MEDIA.QQ));
        content.findViewById(R.id.btnShareCancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the sheet at the bottom of the window the anchor belongs to.
     */
    public void showShare(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(SHARE_URL);
        web.setTitle(activity.getString(R.string.app_name));
        web.setDescription("双重预防，扫码下载");
        new ShareAction(activity).setPlatform(platform).withMedia(web).share();
        dismiss();
    }
}
