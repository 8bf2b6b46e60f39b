/*
 * Full-screen popup menu with photo, album and cancel buttons. Each constructor stores its
 * arguments and then builds the window in initViews, so showAlbumOption must be set before that
 * call. togglePopup shows or hides the window. Photo and album dismiss it and report 1 or 2
 * through IndexCallback, cancel only dismisses, and a release above the content dismisses through
 * PopupTouchListener.
 */
package com.calratro.iot.prevention.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calratro.iot.comm.R;
import com.calratro.iot.prevention.callback.IndexCallback;

/**
 * 拍摄照片菜单
 */
public class TakePhotoPopup implements View.OnClickListener {

    /**
     * Defaults to true, so the two-argument constructor shows the album button.
     */
    private boolean showAlbumOption = true;

    private Activity activity;
    private Button takePhotoButton,cancelButton,takeAlbumButton;

    private IndexCallback callback;

    /**
     * Package-private so PopupTouchListener can dismiss it; non-null once a constructor returns.
     */
    PopupWindow popupWindow;

    public TakePhotoPopup(Activity activity,IndexCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews();
    }
    public TakePhotoPopup(Activity activity,IndexCallback callback, boolean showAlbumOption) {
        this.activity = activity;
        this.callback = callback;
        this.showAlbumOption = showAlbumOption;
        initViews();
    }

    private void initViews(){

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_take_photo, null);
        takePhotoButton = view.findViewById(R.id.btnTakePhoto);
        takePhotoButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.btnCancel);
        takeAlbumButton = view.findViewById(R.id.btnTakeAlbum);
        takeAlbumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (showAlbumOption) {
            takeAlbumButton.setVisibility(View.VISIBLE);
        } else {
            takeAlbumButton.setVisibility(View.GONE);
        }

        // MATCH_PARENT both ways covers the whole area, and the last argument makes the window
        // focusable while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        view.setOnTouchListener(new PopupTouchListener(this, view));

        // The semi-transparent black fills the area around the content that PopupTouchListener
        // treats as outside.
        ColorDrawable cd = new ColorDrawable(0xa0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    public void togglePopup(View parent) {
        if(popupWindow.isShowing()) {
            dismissPopup();
        } else {
            // The window is placed at the bottom with no offset; parent supplies the window to
            // attach to.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View view) {
        // The popup closes before dispatch for every button, so the callback runs with it already
        // closed.
        popupWindow.dismiss();
        int id = view.getId();
        if (id == R.id.btnTakePhoto) {
            // 1: take photo
            callback.onIndexChanged(1);
        } else if (id == R.id.btnTakeAlbum) {
            // 2: pick from album
            callback.onIndexChanged(2);
        } else if (id != R.id.btnCancel) {
            // Only the three buttons from initViews use this listener here; any other id throws.
            throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }
}
