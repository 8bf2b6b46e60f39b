/*
 * Shows a fixed no-data screen: the layout is inflated once, its empty-data view is made visible,
 * and later calls return the same view after detaching it from its old parent.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;

/**
 * 未有数据展示
 */
public class Fragment_NoDataShow extends BaseFragment {
    private View rootView ;

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_nodata, container, false);
            showEmptyView();
            initEmptyHook();
        }
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    private void showEmptyView() {
        // The layout must contain viewDataNull; nothing in this class hides it again, so it stays
        // visible.
        View emptyView = rootView.findViewById(R.id.viewDataNull);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initEmptyHook(){
    }


}
