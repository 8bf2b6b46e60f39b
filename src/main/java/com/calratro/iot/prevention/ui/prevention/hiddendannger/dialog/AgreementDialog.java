/*
 * Shows a centred agreement dialog with a checkbox, a cancel button that dismisses it and an OK
 * button that forwards the click to a listener the caller sets. The caller builds the dialog
 * through create, sets confirmListener, and on confirm reads isAgreed to decide what to do. The OK
 * button itself neither dismisses the dialog nor checks the box.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * 须知展示类
 */
public class AgreementDialog extends BaseDialog implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private CheckBox checkBox;
    private View.OnClickListener confirmListener;

    public AgreementDialog(Context context) {
        super(context);
    }

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Holds the most recently built dialog; each call to create replaces it with a new one.
     */
    private static AgreementDialog instance;
    /**
     * 创建协议对话框，listener 为空时不可取消
     *
     * @param context               上下文
     * @return 协议对话框
     */
    public static AgreementDialog create(Context context, int theme, DialogInterface.OnCancelListener listener) {
        // A theme of 0 falls back to the constructor without a theme.
        if (theme != 0) {
            instance = new AgreementDialog(context, theme);
        } else {
            instance = new AgreementDialog(context);
        }
        // Without a cancel listener the dialog cannot be closed by the back key or by a touch
        // outside it, so only the cancel button or the caller's code dismisses it.
        if (listener == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            instance.setOnCancelListener(listener);
        }
        return instance;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_shieldinsg_agreement, null);
        okButton =  view.findViewById(R.id.btnOk);
        cancelButton =  view.findViewById(R.id.btnCan);
        checkBox = view.findViewById(R.id.ckbChecked);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    /**
     * Returns false until the content view has been created, because the checkbox is bound only
     * there.
     */
    public boolean isAgreed(){
        if(checkBox!=null){
            return checkBox.isChecked();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dismissing here does not trigger the cancel listener passed to create.
        if(v.getId() == R.id.btnCan){
            dismiss();
        }else if(v.getId() == R.id.btnOk){
            if(confirmListener != null){
                confirmListener.onClick(v);
            }
        }
    }

}
