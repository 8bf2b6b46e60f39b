/*
 * Asks for a password in a dialog and hands it to a listener when OK is pressed. The static
 * factories build the dialog and keep the newest one in a static field. The entered text is
 * cleared on every dismiss, and OK leaves the dialog open, so the listener decides when to close
 * it.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * 密码确认对话框
 */

public class PasswordDialog extends BaseDialog implements View.OnClickListener {
    
    /**
     * Holds the most recent dialog made by either factory; each call replaces it.
     */
    private static PasswordDialog current;
    
    private EditText passwordInput;
    
    private PasswordConfirmListener listener;
    
    Button confirmButton;
    
    public PasswordDialog(Context context) {
        super(context);
    }
    
    public PasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    public static PasswordDialog create(Context context) {
        return createWithTheme(context, 0);
    }
    
    /**
     * A theme id of 0 uses the constructor without a theme. The dialog ignores touches outside it
     * but can still be cancelled, for example with the back key.
     */
    public static PasswordDialog createWithTheme(Context context, int themeId) {
        if(themeId != 0) {
            current = new PasswordDialog(context, themeId);
        } else {
            current = new PasswordDialog(context);
        }
        current.setCanceledOnTouchOutside(false);
        current.setCancelable(true);
        return current;
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_monitor_control_password, null);
        passwordInput = (EditText) view.findViewById(R.id.etPassword);
        view.findViewById(R.id.ibtnDialogDismiss).setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.btnOk);
        confirmButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        return view;
    }
    
    /**
     * Returns an empty string until the content view has been created.
     */
    public String getPassword() {
        if(null != passwordInput) {
            return passwordInput.getText().toString();

        }
        return "";
    }

    /**
     * Dismiss the dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after dismissing keeps an old password from showing when the same dialog is
        // shown again.
        if(null != passwordInput) {
            passwordInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtnDialogDismiss) {
            dismiss();
        } else if(v.getId() == R.id.btnOk) {
            if(null != listener) {
                listener.onConfirm(v, getPassword());
            }
        }
    }
    
    public void setListener(PasswordConfirmListener listener) {
        this.listener = listener;
    }
    
    public interface PasswordConfirmListener {
        void onConfirm(View view, String password);
    }

}
