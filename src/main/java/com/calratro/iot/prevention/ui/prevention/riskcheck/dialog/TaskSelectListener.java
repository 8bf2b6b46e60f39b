/*
 * Receives the task picked in the task list dialog and writes it into the owning RiskCheckDialog.
 * It sets selectedTask and shows the task's plan name on the label that RiskCheckDialog checks
 * before it lets Normal and Patrol input through.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.dialog;

import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;
import com.calratro.iot.prevention.widget.dialog.PatrolTaskListDialog;

class TaskSelectListener implements PatrolTaskListDialog.OnTaskSelectListener {
    final RiskCheckDialog dialog;

    TaskSelectListener(RiskCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(PatrolTaskRecordVO item, int position) {
        // The item goes straight into the dialog's package-private field; the position is not
        // kept.
        dialog.selectedTask = item;
        // 显示已选择的任务名称
        if (dialog.deviceTaskText != null)
            dialog.deviceTaskText.setText(dialog.selectedTask.getPlanName());
    }
}
