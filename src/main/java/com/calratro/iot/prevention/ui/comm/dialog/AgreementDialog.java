/*
 * Modal dialog for accepting the agreement. Both buttons share one handler that forwards the
 * clicked view, so the listener tells them apart by view id. The dialog never dismisses itself;
 * the listener must.
 */
package com.calratro.iot.prevention.ui.comm.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * Asks the user to accept the user agreement and privacy policy: btnOk accepts, btnCanel
 * declines; both go to the listener the screen sets.
 */
public class AgreementDialog extends BaseDialog {

    private View.OnClickListener buttonClickListener;

    public AgreementDialog(Context context) {
        super(context);
        // Back and outside touches cannot close it, so only the two buttons can answer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        rootView.findViewById(R.id.btnOk).setOnClickListener(this::onButtonClick);
        rootView.findViewById(R.id.btnCanel).setOnClickListener(this::onButtonClick);
        return rootView;
    }

    private void onButtonClick(View view) {
        // Without a listener a click does nothing.
        if (buttonClickListener != null) {
            buttonClickListener.onClick(view);
        }
    }
}
