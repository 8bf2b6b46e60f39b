/*
 * Fills in the responsible person's name and phone on the risk details screen from a user list
 * response. On code 201 it parses UserVO entries and scans them in order. It looks for the entry
 * whose id equals the record's user id for device risk points, or its charge person id for the
 * other types. It writes any non-blank name and phone into the activity's views and stops at the
 * first match. onFinish closes the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DpRiskManageVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.RiskType;

import java.util.List;

/**
 * 用户信息详情请求回调
 */
class UserInfoCallback implements HttpCallback {

    final RiskManageDetailsActivity activity;
    /**
     * The record whose ids are matched is fixed when the callback is built and is not read from
     * the activity when the response arrives.
     */
    final DpRiskManageVO riskManageVo;

    UserInfoCallback(RiskManageDetailsActivity activity, DpRiskManageVO riskManageVo) {
        this.activity = activity;
        this.riskManageVo = riskManageVo;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData != null && resData.getCode() == 201) {
            List<UserVO> userVos = activity.parseList(resData.getData(), UserVO.class);
            // A null or empty user list leaves the leader views as they were.
            if (userVos!=null && userVos.size()>0) {
                for (UserVO userVO:userVos ) {
                    // Device risk points match the user id against userId; every other type
                    // matches it against the charge person's id.
                    if(RiskType.RISK_POINT_DEVICE.getType()==activity.riskType){
                        if (userVO!=null && userVO.getId().equals(riskManageVo.getUserId())){
                            // Blank values are skipped, so the view keeps its existing text
                            // instead of being emptied.
                            if (StringUtils.isNotBlank(userVO.getName())) {
                                activity.leaderNameView.setText(userVO.getName());
                            }
                            if (StringUtils.isNotBlank(userVO.getPhone())) {
                                activity.leaderTelView.setText(userVO.getPhone());
                            }
                            // Returning at the first match means a later user with the same id is
                            // never applied.
                            return;
                        }
                    }else{
                        if (userVO!=null&&userVO.getId().equals(riskManageVo.getCharge_person_id())){
                            if (StringUtils.isNotBlank(userVO.getName())) {
                                activity.leaderNameView.setText(userVO.getName());
                            }
                            if (StringUtils.isNotBlank(userVO.getPhone())) {
                                activity.leaderTelView.setText(userVO.getPhone());
                            }
                            // Same early return as the device branch: only the first charge person
                            // match is shown.
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
