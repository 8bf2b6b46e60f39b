/*
 * Carries one risk point's fields and derives three keys from its name for search and sorting.
 * buildPinyin fills pinyin with d.a(name, "", PinyinFormat.WITHOUT_TONE) and shortPinyin with
 * d.a(name). buildSortKey stores getPinYin(name) in sortKey. Nothing in this class calls these
 * builders on its own, so each key stays null until its builder or setter runs. A later setName
 * does not rebuild the keys. compareTo reads sortKey first and falls back to name only when either
 * side's key is blank, so a list sorted before buildSortKey or setSortKey is ordered by raw name.
 */
package com.calratro.iot.prevention.vo;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.util.jpinyin.PinyinFormat;
import com.calratro.iot.prevention.util.jpinyin.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 风险点Vo
 */
public class DpRiskManageVO extends BaseEntity  implements Comparable<DpRiskManageVO> {

	private static final long serialVersionUID = -953941526513381080L;
	
	private String sid;
	
	private String code;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 拼音查询器
	 */
	private String pinyin;
	/**
	 * 简拼查询器
	 */
	private String shortPinyin;
	private int duty_code;
	/**
	 * 摄像头编号
	 */
	private String cameraNum;
	/**
	 * 摄像头名称
	 */
	private String cameraName;
	/**
	 * 设备类型
	 */
	private String deviceTypeStandard;
	
	/**
	 * 风险点可能性
	 */
	private String possibility;
	
	/**
	 * 风险点严重程度
	 */
	private String severity;
	
	/**
	 * 风险点等级
	 */
	private int riskLevel;
	
	/**
	 * 风险等级名称
	 */
	private String controlLevelName;
	
	/**
	 * 风险点所属单位
	 */
	private String belongsName;
	
	/**
	 * 风险点种类
	 */
	private String riskPointTypeName;
	
	/**
	 * 消防设施类型
	 */
	private String fireproofSignCode;

	/**
	 * 消防设施类型
	 */
	private String fireproofSignName;

	/**
	 * 使用单位name
	 */
	private String orgName;

	/**
	 * 使用单位code
	 */
	private String orgId;

	// 风险点类型
	private String riskPointCategory;

	private String riskPointCategoryName;

	//区域id
	private String cdmId;

	//charge_person_id
	private String charge_person_id;

	private int del_flag;

	//部门id
	private String depId;

	//部门名称
	private String depName;

	private String buildingResistFireCode;


	/**
	 * 建筑耐火等级名称
	 */
	private String buildingResistFireName;

	/**
	 * 控制级别
	 */
	private String controlLevel;

	/**
	 * 控制措施
	 */
	private String controlMeasures;

	/**
	 * 危险源来源编码
	 */
	private String establishReasonCode;

	/**
	 * 危险源来源名称
	 */
	private String establishReasonName;

	/**
	 * 风险点类型编码
	 */
	private String riskPointType;

	/**
	 * 设备id
	 */
	private int deviceId;

	/**
	 * 重要部位类型
	 */
	private String importantPartYype;

	/**
	 * 联系电话
	 */
	private String chargePersonTel;
	/**
	 * 负责人
	 */
	private String chargePersonName;

	private String position;

	private String pressNum;

	/**
	 * 用户id
	 */
	private String userId;
	
	/**
	 * Null until setMeasurePoints or appendMeasurePoints runs; getMeasurePoints returns this same
	 * list, not a copy.
	 */
	private List<MeasurePointVO> measurePoints;
	
	private boolean isSelect;
	
	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getChargePersonTel() {
		return chargePersonTel;
	}

	public void setChargePersonTel(String chargePersonTel) {
		this.chargePersonTel = chargePersonTel;
	}

	public String getImportantPartYype() {
		return importantPartYype;
	}

	public void setImportantPartYype(String importantPartYype) {
		this.importantPartYype = importantPartYype;
	}

	//---------------------getMethods-------------------------
	public String getBuildingResistFireCode() {
		return buildingResistFireCode;
	}

	public void setBuildingResistFireCode(String buildingResistFireCode) {
		this.buildingResistFireCode = buildingResistFireCode;
	}

	public String getChargePersonName() {
		return chargePersonName;
	}

	public void setChargePersonName(String chargePersonName) {
		this.chargePersonName = chargePersonName;
	}

	public String getCdmId() {
		return cdmId;
	}

	public void setCdmId(String cdmId) {
		this.cdmId = cdmId;
	}

	public int getDel_flag() {
		return del_flag;
	}

	public void setDel_flag(int del_flag) {
		this.del_flag = del_flag;
	}

	public String getCharge_person_id() {
		return charge_person_id;
	}

	public void setCharge_person_id(String charge_person_id) {
		this.charge_person_id = charge_person_id;
	}

	public String getRiskPointType() {
		return riskPointType;
	}

	public void setRiskPointType(String riskPointType) {
		this.riskPointType = riskPointType;
	}

	public int getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(int duty_code) {
		this.duty_code = duty_code;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getRiskPointCategory() {
		return riskPointCategory;
	}

	public void setRiskPointCategory(String riskPointCategory) {
		this.riskPointCategory = riskPointCategory;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBuildingResistFireName() {
		return buildingResistFireName;
	}

	public void setBuildingResistFireName(String buildingResistFireName) {
		this.buildingResistFireName = buildingResistFireName;
	}

	public String getControlMeasures() {
		return controlMeasures;
	}

	public void setControlMeasures(String controlMeasures) {
		this.controlMeasures = controlMeasures;
	}

	public String getEstablishReasonCode() {
		return establishReasonCode;
	}

	public void setEstablishReasonCode(String establishReasonCode) {
		this.establishReasonCode = establishReasonCode;
	}

	public String getEstablishReasonName() {
		return establishReasonName;
	}

	public void setEstablishReasonName(String establishReasonName) {
		this.establishReasonName = establishReasonName;
	}


	public String getControlLevel() {
		return controlLevel;
	}

	public void setControlLevel(String controlLevel) {
		this.controlLevel = controlLevel;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCameraNum() {
		return cameraNum;
	}
	public void setCameraNum(String cameraNum) {
		this.cameraNum = cameraNum;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCameraName() {
		return cameraName;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
	public String getRiskPointCategoryName() {
		return riskPointCategoryName;
	}
	public void setRiskPointCategoryName(String riskPointCategoryName) {
		this.riskPointCategoryName = riskPointCategoryName;
	}
	public String getFireproofSignCode() {
		return fireproofSignCode;
	}
	public void setFireproofSignCode(String fireproofSignCode) {
		this.fireproofSignCode = fireproofSignCode;
	}
	public String getFireproofSignName() {
		return fireproofSignName;
	}
	public void setFireproofSignName(String fireproofSignName) {
		this.fireproofSignName = fireproofSignName;
	}
	public String getBelongsName() {
		return belongsName;
	}
	public void setBelongsName(String belongsName) {
		this.belongsName = belongsName;
	}
	public String getRiskPointTypeName() {
		return riskPointTypeName;
	}
	public void setRiskPointTypeName(String riskPointTypeName) {
		this.riskPointTypeName = riskPointTypeName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getPossibility() {
		return possibility;
	}
	public void setPossibility(String possibility) {
		this.possibility = possibility;
	}
	public String getSeverity() {
		return severity;
	}
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	public int getRiskLevel() {
		return riskLevel;
	}
	public void setRiskLevel(int riskLevel) {
		this.riskLevel = riskLevel;
	}
	public String getControlLevelName() {
		return controlLevelName;
	}
	public void setControlLevelName(String controlLevelName) {
		this.controlLevelName = controlLevelName;
	}
	public String getDeviceTypeStandard() {
		return deviceTypeStandard;
	}
	public void setDeviceTypeStandard(String deviceTypeStandard) {
		this.deviceTypeStandard = deviceTypeStandard;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPressNum() {
		return pressNum;
	}

	public void setPressNum(String pressNum) {
		this.pressNum = pressNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Read by compareTo. buildSortKey fills it from name, while setSortKey stores its argument as
	 * is, skipping getPinYin's space removal and fallbacks.
	 */
	private String sortKey;
	

	/*
	 * ------------------测量点-------------------
	 */
	public List<MeasurePointVO> getMeasurePoints() {
		return measurePoints;
	}

	public void setMeasurePoints(List<MeasurePointVO> measurePoints) {
		this.measurePoints = measurePoints;
	}
	
	// 追加测量点，列表为空时先创建
	public void appendMeasurePoints(List<MeasurePointVO> measurePointVOS){
		// Creates the list on first use so an append works on a fresh object. After
		// setMeasurePoints the caller's own list is the one extended, so the caller sees the added
		// items. A null argument makes addAll throw NullPointerException.
		if (null == measurePoints)
			measurePoints = new ArrayList<>();
		measurePoints.addAll(measurePointVOS);
	}
	
	public boolean isSelect() {
		return isSelect;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public String getSortKey() {
		return sortKey;
	}
	
	public void buildSortKey() {
		// A null name gives a null sortKey: replaceAll throws in getPinYin and the outer catch
		// returns the still-null input.
		this.sortKey = getPinYin(name);
	}
	
	private String getPinYin(String input) {
		try {
			// Removes every space first, so "A 区" becomes "A区"; this reassigned value is what the
			// outer catch returns when any later step throws.
			input = input.replaceAll(" ", "");
			// A lone "@" is returned before d.a is tried, so it stays a literal "@" key and
			// compareTo orders it by that character among the uppercased keys.
			if ("@".equals(input)) {
				return input;
			}
			try {
				return d.a(input);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Reached only when d.a(input) throws. A leading digit or ASCII letter alone then
				// becomes the key, e.g. "3号楼" gives "3". An empty input makes chars[0] throw, and
				// the outer catch returns the empty string.
				char[] chars = input.toCharArray();
				if ("0123456789".contains(String.valueOf(chars[0]))) {
					return String.valueOf(chars[0]);
				} else {
					// (?i)[a-z] matches only ASCII letters in either case, so "B区" gives "b",
					// while letters outside a-z go to the last branch.
					Pattern p = Pattern.compile("(?i)[a-z]");
					Matcher m = p.matcher(chars[0] + "");
					if (m.find()) {
						return String.valueOf(chars[0]).toLowerCase(Locale.CHINA);
					} else {
						// Any other first character is retried through d.a with a "," separator
						// and no tones; if that also throws, the outer catch returns the
						// space-stripped input.
						return d.a(input, ",", PinyinFormat.WITHOUT_TONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return input;
	}


	public String getPinyin() {
		return pinyin;
	}
	
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	public String getShortPinyin() {
		return shortPinyin;
	}
	
	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}
	
	//建立全拼，简拼
	public void buildPinyin(){
		// Null, empty or whitespace-only names get "" for both keys rather than leaving them null.
		if (StringUtils.isNotBlank(name)) {
			String pinyin = "0";
			// Each key has its own try, so a failure building pinyin still lets shortPinyin be
			// built. The failed key becomes "" instead of keeping an older value.
			try {
				pinyin = d.a(name, "", PinyinFormat.WITHOUT_TONE);
				setPinyin(pinyin);
			} catch (Exception e) {
				e.printStackTrace();
				setPinyin("");
			}
			String shortPinyin = "0";
			try {
				shortPinyin = d.a(name);
				setShortPinyin(shortPinyin);
			} catch (Exception e) {
				e.printStackTrace();
				setShortPinyin("");
			}
		}else{
			setPinyin("");
			setShortPinyin("");
		}
	}


	// 重写比较方法，用于对风险点列表进行排列
	/**
	 * 比较大小
	 * 1表示itemA大，0表示大小相等，-1表示itemA小
	 *
	 */
	@Override
	public int compareTo(DpRiskManageVO o) {
		// Key ordering applies only when both keys pass isNotBlank. If just one side has a key,
		// the pair is compared by name, so a list where only some items have keys is ordered
		// partly by key and partly by name.
		if (StringUtils.isNotBlank(sortKey) && StringUtils.isNotBlank(o.getSortKey())) {
			String tempA = sortKey.toUpperCase(Locale.CHINA).trim();
			String tempB = o.getSortKey().toUpperCase(Locale.CHINA).trim();
			// Keys are uppercased and trimmed before comparing, e.g. "abc" and "Bcd" become "ABC"
			// and "BCD", and 'A' < 'B' returns -1.
			if(tempA.charAt(0) > tempB.charAt(0)){
				return 1;
			}else if(tempA.charAt(0) < tempB.charAt(0)){
				return -1;
			}else{
				// On equal first letters, String.compareTo gives the char difference at the first
				// mismatch, e.g. "ZHANG" vs "ZHAO" returns 'N' - 'O' = -1; other pairs can return
				// values beyond ±1.
				return tempA.compareTo(tempB);
			}
		} else if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(o.getName())) {
			// Fallback compares the raw names by UTF-16 code units, case-sensitive and without
			// uppercasing or trimming.
			return name.compareTo(o.getName());
		}
		// When either name is also blank, the pair counts as equal; a null argument throws
		// NullPointerException earlier at o.getSortKey().
		return 0;
	}
}
