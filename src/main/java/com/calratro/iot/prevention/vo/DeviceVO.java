/*
 * Holds one device's record and derives pinyin strings from its name for ordering. A name set
 * directly takes priority: setDeviceName fills name only while it is blank, and getName falls back
 * to deviceName when name is empty. buildSortKey and buildPinyin read the name field as it stands
 * when they run, so they belong after the name is set and again after any change. compareTo orders
 * devices by sortKey, then name, then position, taking the first of these that is non-blank on
 * both sides.
 */
package com.calratro.iot.prevention.vo;

import android.text.TextUtils;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.util.jpinyin.PinyinConverter;
import com.calratro.iot.prevention.util.jpinyin.PinyinFormat;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceVO extends BaseEntity implements Comparable<DeviceVO> {
    private String name;

    private String sid;

    private Long depId;

    /** 物理类型ID */
    private String deviceTypeId;

    /** 物理类型 */
    private String deviceTypeSid;

    /** 物理类型名称 */
    private String deviceTypeName;

    /** 设备名称 */
    private String deviceName;

    /** 型号 */
    private String modelNum;

    /** 安装位置 */
    private String installPlace;

    /** 位置 */
    private String position;

    /** 楼层 */
    private Integer floor;

    /** 父设备id */
    private Long parentId;

    /** 投产日期 */
    private Date serviceTime;

    /** 使用状态 */
    private String useStateCode;

    /** 状态改变时间 */
    private Date stateChangeTime;

    /**
     * 服务状态代码
     */
    private Integer serviceStateCode;

    private Integer indexUseState;

    /** 部门名字 */
    private String depName;
    /** 父设备名字 */
    private String parentName;
    /** 所属对象id */
    private Long belongsId;
    /** 所属对象名字 */
    private String belongsName;
    /** 使用状态名字 */
    private String useStateName;
    /**网关id */
    private Long orgId;
    /**网关名字 */
    private String orgName;
    /** 购买方式 */
    private String purchaseWayType;
    /** 购买方式 */
    private String purchaseWayName;
    /** 生产厂家 */
    private String manufacturer;
    /** 供应商 */
    private String supplier;
    /** 设备价格 */
    private Integer price;
    /** 采购日期 */
    private Date buyTime;

    private String riskPointType;

    private String riskPointTypeName;

    private String riskPointCategory;

    public String getRiskPointType() {
        return riskPointType;
    }

    public void setRiskPointType(String riskPointType) {
        this.riskPointType = riskPointType;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    // 防控措施信息
    private String controlneasures;

    private String cameraNum;
    public String getControlneasures() {
        return controlneasures;
    }

    public void setControlneasures(String controlneasures) {
        this.controlneasures = controlneasures;
    }

    public String getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(String cameraNum) {
        this.cameraNum = cameraNum;
    }

    public String getName() {
        // TextUtils.isEmpty is true only for null or "", so a name of spaces is returned as is,
        // while setDeviceName treats such a name as blank.
        return TextUtils.isEmpty(name)?deviceName:name;
    }

    public void setName(String name) { this.name = name; }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        // Fills name only while it is blank, so the order matters: setName then setDeviceName
        // keeps the explicit name, but setDeviceName then setName ends with the later value.
        if(StringUtils.isBlank(this.name)){
            this.name = deviceName;
        }
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Long getDepId() {
        return depId;
    }

    public void setDepId(Long depId) {
        this.depId = depId;
    }

    public String getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(String deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getInstallPlace() {
        return installPlace;
    }

    public void setInstallPlace(String installPlace) {
        this.installPlace = installPlace;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Date getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getUseStateCode() {
        return useStateCode;
    }

    public void setUseStateCode(String useStateCode) {
        this.useStateCode = useStateCode;
    }

    public Date getStateChangeTime() {
        return stateChangeTime;
    }

    public void setStateChangeTime(Date stateChangeTime) {
        this.stateChangeTime = stateChangeTime;
    }

    public Integer getServiceStateCode() {
        return serviceStateCode;
    }

    public void setServiceStateCode(Integer serviceStateCode) {
        this.serviceStateCode = serviceStateCode;
    }

    public Integer getIndexUseState() {
        return indexUseState;
    }

    public void setIndexUseState(Integer indexUseState) {
        this.indexUseState = indexUseState;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Long getBelongsId() {
        return belongsId;
    }

    public void setBelongsId(Long belongsId) {
        this.belongsId = belongsId;
    }

    public String getBelongsName() {
        return belongsName;
    }

    public void setBelongsName(String belongsName) {
        this.belongsName = belongsName;
    }

    public String getUseStateName() {
        return useStateName;
    }

    public void setUseStateName(String useStateName) {
        this.useStateName = useStateName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPurchaseWayType() {
        return purchaseWayType;
    }

    public void setPurchaseWayType(String purchaseWayType) {
        this.purchaseWayType = purchaseWayType;
    }

    public String getPurchaseWayName() {
        return purchaseWayName;
    }

    public void setPurchaseWayName(String purchaseWayName) {
        this.purchaseWayName = purchaseWayName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Date getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Date buyTime) {
        this.buyTime = buyTime;
    }

    public String getRiskPointTypeName() {
        return riskPointTypeName;
    }

    public void setRiskPointTypeName(String riskPointTypeName) {
        this.riskPointTypeName = riskPointTypeName;
    }

    public String getRiskPointCategory() {
        return riskPointCategory;
    }

    public void setRiskPointCategory(String riskPointCategory) {
        this.riskPointCategory = riskPointCategory;
    }

    // sortKey字段，
    // 排序时优先使用该字段
    private String sortKey;
    /**
     * 构造sortKey
     */
    public void buildSortKey(){
        // Reads the name field itself, not getName, and keeps the result until called again; a
        // later setName leaves sortKey stale.
        sortKey = getPinYin(name);
    }

    /**
     * 获取拼音
     */
    private String getPinYin(String text) {
        // The outer catch covers failures both before and inside the fallback: a null text makes
        // replaceAll throw, and the method then returns null, leaving sortKey unset.
        try {
            // Removes only the plain space character; tabs and other whitespace stay in the text.
            text = text.replaceAll(" ", "");
            // A text of exactly "@" after spaces are removed skips conversion and becomes its own
            // key.
            if ("@".equals(text)) {
                return text;
            }
            // 返回拼音首字母
            try {
                // First choice: the initials form of the whole text.
                return PinyinConverter.toShortPinyin(text);
            } catch (Exception e) {
                e.printStackTrace();
                char[] chars = text.toCharArray();
                // Fallback when the initials conversion throws, chosen by the first character
                // only: "7楼" gives "7"; an empty text makes chars[0] throw, and the outer catch
                // returns that empty text.
                if ("0123456789".contains(String.valueOf(chars[0]))) {
                    // 数字，不用拼音
                    return String.valueOf(chars[0]);
                } else {
                    // The pattern matches one ASCII letter in either case, so "Abc" yields "a";
                    // anything else, such as a Chinese character, goes to the full toneless pinyin
                    // of the whole text joined by commas.
                    if (Pattern.compile("(?i)[a-z]").matcher("" + chars[0]).find()) {
                        // 英文字母，不用拼音，转成小写
                        return String.valueOf(chars[0]).toLowerCase(Locale.CHINA);
                    } else {
                        // 其他文字，拼音
                        return PinyinConverter.toPinyinString(text, ",",
                                PinyinFormat.WITHOUT_TONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }


    /**
     * Null until buildSortKey runs; compareTo then falls back to name or position for that pair.
     */
    public String getSortKey() {
        return sortKey;
    }

    /**
     * 名字拼音, 简拼
     */
    private String pinyin;
    /**
     * Both pinyin fields are filled by buildPinyin and are empty strings, not null, after it runs
     * on a blank name or a failed conversion.
     */
    private String shortPinyin;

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

    /**
     * 构建拼音
     */
    public void buildPinyin() {
        // Each conversion has its own try, so a failure of the full form still lets the initials
        // form be set, and a failed one is reset to "" rather than keeping an older value.
        if (StringUtils.isNotBlank(this.name)) {
            try {
                // The empty separator joins the syllables with nothing between them.
                this.setPinyin(PinyinConverter.toPinyinString(this.name, "", PinyinFormat.WITHOUT_TONE));
            } catch (Exception e) {
                e.printStackTrace();
                this.setPinyin("");
            }
            try {
                this.setShortPinyin(PinyinConverter.toShortPinyin(this.name));
            } catch (Exception e) {
                e.printStackTrace();
                this.setShortPinyin("");
            }
        } else {
            this.setPinyin("");
            this.setShortPinyin("");
        }
    }

    @Override
    public int compareTo(DeviceVO another) {
        // 排序时优先使用sortKey字段，
        // 没有时用name字段进行排序，
        // 再没有时用position字段进行排序

        if(StringUtils.isNotBlank(this.sortKey)&&StringUtils.isNotBlank(another.getSortKey())){
            //忽略大小写进行排序
            String key1 = this.sortKey.toUpperCase(Locale.CHINA).trim();
            // isNotBlank above ensures a non-whitespace character, so after trim charAt(0) always
            // exists; upper-casing makes "abc" and "ABC" compare alike.
            String key2 = another.getSortKey().toUpperCase(Locale.CHINA).trim();
            if(key2.charAt(0)>key2.charAt(0)){
                return 1;
            }else if(key1.charAt(0)<key2.charAt(0)){
                return -1;
            }
           // String.compareTo compares char by char by UTF-16 value, so "BJ" sorts before "BZ",
           // and a shorter prefix such as "B" before "BJ".
           return key1.compareTo(key2);
        }
        // Reached when either sortKey is blank, for instance when buildSortKey was never called on
        // one side; the other device is read through getName, so its deviceName stands in for an
        // empty name.
        if(StringUtils.isNotBlank(this.name)&&StringUtils.isNotBlank(another.getName())){
            return this.name.compareTo(another.getName());
        }
        // Position is the last resort, used only when a name is blank on at least one side.
        if(StringUtils.isNotBlank(this.position)&&StringUtils.isNotBlank(another.getPosition())){
            return this.position.compareTo(another.getPosition());
        }
        // Devices with no usable key pair count as equal, so a stable sort such as
        // Collections.sort keeps their input order.
        return 0;
    }

}
