package com.calratro.iot.prevention.vo;

/**
 * One patrol record of a device: when (milliseconds) and by whom, the result, remark and picture.
 * submitType 2 marks a record with standard values. PatrolRecordVO holds these fields.
 */
public class DpPatrolRecordVO extends PatrolRecordVO {
}
