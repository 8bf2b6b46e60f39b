/*
 * Binds a list of HelpVo items into the listitem_help layout, writing each item's title and
 * content into two text views.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.HelpVo;

public class HelpAdapter extends BaseQuickAdapter<HelpVo, BaseViewHolder> {


    public HelpAdapter() {
        super(R.layout.listitem_help);

    }


    @Override
    protected void convert(BaseViewHolder helper, HelpVo item) {
        bindHelpItem(helper,item);
    }

    /**
     * Called from convert for each row; being protected, a subclass can override it to bind more
     * views.
     */
    protected void bindHelpItem(BaseViewHolder helper,
                                final HelpVo item) {
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvContent, item.getContent());

    }

}
