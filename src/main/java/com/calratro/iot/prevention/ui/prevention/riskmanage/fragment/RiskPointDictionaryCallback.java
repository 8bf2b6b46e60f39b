/*
 * Receives the result of a dictionary request for RiskPointFragment and stores the parsed
 * department list on the fragment. When asked, it also switches the fragment's popup field between
 * a newly built ThreeLinkagePopupView popup and null. A result code other than 201 leaves all
 * fragment state untouched.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DictionaryDataVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.pop.ThreeLinkagePopupView;
import com.lxj.xpopup.b_2;

/**
 * 字典数据加载任务回调
 */
class RiskPointDictionaryCallback implements HttpCallback {
    /**
     * Fragment whose departments, departmentPopup and lineView fields this callback reads and
     * writes directly.
     */
    final RiskPointFragment fragment;
    /**
     * When false, only the department list is refreshed and the popup field is left alone.
     */
    final boolean showPopup;

    RiskPointDictionaryCallback(RiskPointFragment fragment, boolean showPopup) {
        this.fragment = fragment;
        this.showPopup = showPopup;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getCode() != 201) {
            return;
        }
        fragment.departments = fragment.parseList(result.getData(), DictionaryDataVO.class);
        if (showPopup) {
            // A non-null field means the previous call built a popup, so this call calls b on it
            // and clears the field; the next call builds a fresh one from the newest list.
            if (fragment.departmentPopup != null) {
                fragment.departmentPopup.b();
                fragment.departmentPopup = null;
            } else {
                // The popup is anchored to the fragment's lineView and is given the fragment
                // itself together with the list parsed just above.
                fragment.departmentPopup = b_2.a(fragment.getActivity())
                        .a(new ThreeLinkagePopupView(fragment.getContext(), fragment.departments, fragment))
                        .a((View) fragment.lineView);
                fragment.departmentPopup.a();
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
