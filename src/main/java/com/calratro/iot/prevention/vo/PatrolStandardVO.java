/*
 * Describes one patrol standard: its name, a type string, a boxed quantify flag, normal and
 * abnormal expressions with conditions, a unit, a remark and a free value string. Five constant
 * strings "1" to "5" name point types and are marked @JSONField(serialize = false). compareTo lets
 * lists of these be sorted by their type string, using String order rather than number order.
 */
package com.calratro.iot.prevention.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.vo.params.BaseFields;

/**
 * @Description 巡检标准Vo
 */
public class PatrolStandardVO extends BaseFields implements Comparable<PatrolStandardVO> {
	
	private static final long serialVersionUID = 4989558639489322626L;

	/**
	 * As strings, the codes "1" to "5" compare in the same order as numbers, since each is a
	 * single digit.
	 */
	@JSONField(serialize = false)
	public static final String POINT_TYPE_TEMP = "1";//巡点类型： 温度
	@JSONField(serialize = false)
	public static final String POINT_TYPE_SPEED = "2";//巡点类型： 速度
	@JSONField(serialize = false)
	public static final String POINT_TYPE_ACCELERATION = "3";//巡点类型： 加速度
	@JSONField(serialize = false)
	public static final String POINT_TYPE_HIGH_FREQUENCY_ACCELERATION = "4";//巡点类型： 高频加速度
	@JSONField(serialize = false)
	public static final String POINT_TYPE_DISPLACEMENT = "5";//巡点类型： 位移

	private String name;                   //巡检名称
	private String patrolStandardType;                  //类型
	/**
	 * Boxed Integer, so it can be null as well as 0 or 1; unboxing a null getQuantify() into an
	 * int throws NullPointerException.
	 */
	private Integer quantify;                  //巡检项量化(0:不量化;1:量化)
	private String normalExprs;                //正常的情况
	private String normalCondition;            //正常的情况条件
	private String abnormalExprs;              //异常的情况
	private String abnormalCondition;          //异常的情况条件
	private String unit;                       //单位
	private String remark;                     //备注
	private String patrolUnitType;             //巡检单位类型
	private String value;                      //value根据不同类型巡检本别传不同数据

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPatrolStandardType() {
		return patrolStandardType;
	}
	public void setPatrolStandardType(String patrolStandardType) {
		this.patrolStandardType = patrolStandardType;
	}
	public Integer getQuantify() {
		return quantify;
	}
	public void setQuantify(Integer quantify) {
		this.quantify = quantify;
	}
	public String getNormalExprs() {
		return normalExprs;
	}
	public void setNormalExprs(String normalExprs) {
		this.normalExprs = normalExprs;
	}
	public String getNormalCondition() {
		return normalCondition;
	}
	public void setNormalCondition(String normalCondition) {
		this.normalCondition = normalCondition;
	}
	public String getAbnormalExprs() {
		return abnormalExprs;
	}
	public void setAbnormalExprs(String abnormalExprs) {
		this.abnormalExprs = abnormalExprs;
	}
	public String getAbnormalCondition() {
		return abnormalCondition;
	}
	public void setAbnormalCondition(String abnormalCondition) {
		this.abnormalCondition = abnormalCondition;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPatrolUnitType() {
		return patrolUnitType;
	}
	public void setPatrolUnitType(String patrolUnitType) {
		this.patrolUnitType = patrolUnitType;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Orders lexically by type string, so "10" sorts before "2". Blank or null types compare
	 * equal to each other and sort before set types.
	 */
	@Override
	public int compareTo(PatrolStandardVO o) {
		boolean thisBlank = StringUtils.isBlank(getPatrolStandardType());
		boolean otherBlank = StringUtils.isBlank(o.getPatrolStandardType());
		if (thisBlank || otherBlank) {
			// Returns 0 only when both are blank. For example, this "" against other "3" gives -1,
			// and the reverse call gives 1, so swapping the arguments flips the sign.
			return thisBlank == otherBlank ? 0 : (thisBlank ? -1 : 1);
		}
		// Neither side is blank here. The result is the char difference at the first mismatch, or
		// else the length difference, e.g. "1" vs "5" gives -4 and "1" vs "12" gives -1.
		return this.getPatrolStandardType().compareTo(o.getPatrolStandardType());
	}
}
