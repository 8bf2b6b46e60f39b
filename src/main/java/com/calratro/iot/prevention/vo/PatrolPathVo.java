/*
 * Carries one patrol path run: names, counts, ids, three long time values, a state int and the
 * per-device results in deviceResults. It has no constructor, so numbers start at 0 and strings
 * and the list at null until set. Each device result is a nested DrvListBean holding a device id
 * and name, a patrol time, a result string and a state int. DrvListBean implements MultiItemEntity
 * from the BaseRecyclerViewAdapterHelper library, so that library's multi-item adapters can take
 * the results as items.
 */
package com.calratro.iot.prevention.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PatrolPathVo  implements Serializable {
    private String executeDepName;
    /**
     * patrolledCount and pointCount are set independently; nothing here keeps patrolledCount at or
     * below pointCount.
     */
    private int patrolledCount;
    private String planName;
    private String depName;
    private String patrolUserName;
    private int pointCount;
    private int id;
    private int depId;
    /**
     * createTime, beginTime and endTime are longs whose unit this class does not fix, and nothing
     * checks that beginTime precedes endTime.
     */
    private long createTime;
    private long beginTime;
    private long endTime;
    private int state;
    private int planId;
    /**
     * Null until set; the getter hands out this same list, so edits made through it change this
     * object.
     */
    private List<DrvListBean> deviceResults;

    public String getExecuteDepName() {
        return executeDepName;
    }

    public void setExecuteDepName(String executeDepName) {
        this.executeDepName = executeDepName;
    }

    public int getPatrolledCount() {
        return patrolledCount;
    }

    public void setPatrolledCount(int patrolledCount) {
        this.patrolledCount = patrolledCount;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPatrolUserName() {
        return patrolUserName;
    }

    public void setPatrolUserName(String patrolUserName) {
        this.patrolUserName = patrolUserName;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<DrvListBean> getDeviceResults() {
        return deviceResults;
    }

    public void setDeviceResults(List<DrvListBean> deviceResults) {
        this.deviceResults = deviceResults;
    }



    /**
     * Static nested, so instances are created without an enclosing PatrolPathVo.
     */
    public static class DrvListBean implements MultiItemEntity {

        private int deviceId;
        private String deviceName;
        private long patrolTime;
        private String patrolResult;
        private int patrolState;

        public String getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(String patrolResult) {
            this.patrolResult = patrolResult;
        }

        public int getPatrolState() {
            return patrolState;
        }

        public void setPatrolState(int patrolState) {
            this.patrolState = patrolState;
        }

        public long getPatrolTime() {
            return patrolTime;
        }

        public void setPatrolTime(long patrolTime) {
            this.patrolTime = patrolTime;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        /**
         * Returns 1 for every instance whatever patrolState holds, so a multi-item adapter maps
         * all results to the layout registered for type 1. Any difference by state has to be shown
         * when the item is bound.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
