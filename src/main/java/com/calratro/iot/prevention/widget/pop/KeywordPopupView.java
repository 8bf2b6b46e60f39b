/*
 * Partial-shadow popup from pop_keyword with a keyword field and cancel and submit buttons. Its
 * override of a() calls super.a() and then wires the buttons to CancelClickListener and
 * SubmitClickListener, which read keywordListener and keywordInput directly through package
 * access.
 */
package com.calratro.iot.prevention.widget.pop;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.calratro.iot.prevention.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * 关键字录入弹窗
 *
 */
public class KeywordPopupView extends PartShadowPopupView {

    KeywordSubmitListener keywordListener;
    EditText keywordInput;

    public KeywordPopupView(@NonNull Context context, KeywordSubmitListener keywordListener) {
        super(context);
        this.keywordListener = keywordListener;
    }

    @Override
    protected void a() {
        super.a();
        keywordInput = findViewById(R.id.edkeyword);
        findViewById(R.id.tvCanel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.tvSubmint).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_keyword;
    }
}
