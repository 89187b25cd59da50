/*
 * Holds one community record from a search response as a mutable bean. Its text fields carry
 * identifiers, names, times, phone numbers and coordinates, its int fields carry counts and on/off
 * or coded settings, and a nested array holds CommunitySku price entries. The class has no logic
 * of its own: each getter returns its field unchanged and each setter overwrites it, so whatever
 * fills the object decides every value. A field that is never set keeps the Java default, which is
 * 0 for an int and null for a String or array, and a reader cannot tell that apart from a real
 * value.
 */
package org.hy.android.http.response;

public class SearchPartitionsResponse {
    /**
     * Kept as raw text and never parsed to a date here, so any ordering or reformatting of times
     * is up to the caller.
     */
    private String createTime;
    /**
     * The record's own key is text, so it is compared as a String and not as a number.
     */
    private String id;
    /**
     * 住户添加（对外） 1:允许 2:禁止
     */
    private int householdAdd;
    /**
     * Whole number only, so a fractional amount cannot be held; the unit is not fixed by this
     * class.
     */
    private int housePrice;
    /**
     * 调用地址位 1：10位（长调用地址）2：3位(短调用地址) 默认2
     */
    private int callAddressDigits;
    /**
     * Latitude and longitude are stored as text, so callers must parse them before any numeric use
     * and must handle null when they were never set.
     */
    private String lat;
    private String lon;
    /**
     * Status code with no value table in this class; an unset record also reads 0 here.
     */
    private int status;
    private String opePhone;
    private String managerName;
    /**
     * 1:法住网 2:管住网 3:法住管住
     */
    private int type;
    private int collectInfo;
    /**
     * 0:密码开门关 1:密码开门开
     */
    private int passwordOpenDoor;
    /**
     * 0:卡片开门关 1:卡片开门开
     */
    private int cardOpenDoor;
    /**
     * 0:二维码开门关 1:二维码开门开
     */
    private int qrCodeOpenDoor;
    /**
     * 0:电梯一键开门关 1:电梯一键开门开
     */
    private int oneKeyOpenDoor;
    /**
     * 0:关闭蓝牙开门 1:打开蓝牙开门
     */
    private int bluetoothOpenDoor;
    /**
     * A plain count whose setter has no range check, so any int, negative included, is stored as
     * given.
     */
    private int signingEqNumber;
    /**
     * 0:关闭人脸开门 1:打开人脸开门
     */
    private int faceOpenDoor;
    /**
     * Paired with the account field below; both are stored and returned exactly as set, with no
     * transformation.
     */
    private String figureCloudPassword;
    private String figureCloudAccount;
    /**
     * The manager's key and display name are set separately and are not kept consistent with each
     * other by this class.
     */
    private String managerId;
    /**
     * 0:关闭广播 1:打开广播
     */
    private int broadcast;
    private String name;
    private String region;
    /**
     * Whole number only, so a height with a fractional part cannot be represented.
     */
    private int floorHeight;
    /**
     * Numeric region ids sit beside their name strings (province, city, county); each member of a
     * pair is set on its own, and nothing here checks that an id matches its name.
     */
    private int countyId;
    private String policeNetworkCode;
    /**
     * 签约时间
     */
    private String signingTime;
    private String developerName;
    /**
     * Held as text, so leading zeros and non-digit characters survive unchanged.
     */
    private String standardAddrCode;
    private int provinceId;
    private String countyName;
    private String townStrAdmCode;
    private String provinceName;
    private String propertyCreateTime;
    private int cityId;
    private String townStrAdmName;
    /**
     * 物业联系方式
     */
    private String propertyPhone;
    /**
     * 标准地址名称
     */
    private String standardAddrName;
    private String cityName;
    /**
     * 0:关闭视频对讲1:打开视频对讲
     */
    private int videoIntercom;
    /**
     * 中心设备电话
     */
    private String centerEqPhone;
    private String policeNetworkName;
    private String infoId;
    /**
     * 户数
     */
    private int totalNumber;
    /**
     * 0:关闭人脸加权1:打开人脸加权
     */
    private int faceValueAdd;
    /**
     * Coded int with no value table in this class; it reads 0 if never set.
     */
    private int cardModel;
    /**
     * 0:电话对讲关闭 1:电话对讲打开
     */
    private int phoneIntercom;
    /**
     * 数字卡标识
     */
    private int digExtSwitch;
    /**
     * Int switch with no value table here; it reads 0 if never set.
     */
    private int tkSwitch;
    /**
     * 步行楼栋模块
     */
    private int walkFunction;
    /***
     * 地址树等级
     */
    private int treeLevel;
    private int totalHouse;
    /**
     * Coded int with no value table here.
     */
    private int systemAudit;
    // SKU 信息
    private CommunitySku[] communitySku;
    /**
     * 距离
     */
    private int distance;
    /*体温提醒*/
    private String temperaturePrompt;
    /**
     * 社区下电梯内的房间是否开启刷卡关联住户
     */
    private int cardRelationResident;
    /**
     * 楼栋编号规则
     */
    private String roomRule;


    public int getBluetoothOpenDoor() {
        return bluetoothOpenDoor;
    }

    public void setBluetoothOpenDoor(int bluetoothOpenDoor) {
        this.bluetoothOpenDoor = bluetoothOpenDoor;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public int getCallAddressDigits() {
        return callAddressDigits;
    }

    public void setCallAddressDigits(int callAddressDigits) {
        this.callAddressDigits = callAddressDigits;
    }

    public int getCardModel() {
        return cardModel;
    }

    public void setCardModel(int cardModel) {
        this.cardModel = cardModel;
    }

    public int getCardOpenDoor() {
        return cardOpenDoor;
    }

    public void setCardOpenDoor(int cardOpenDoor) {
        this.cardOpenDoor = cardOpenDoor;
    }

    public int getCardRelationResident() {
        return cardRelationResident;
    }

    public void setCardRelationResident(int cardRelationResident) {
        this.cardRelationResident = cardRelationResident;
    }

    public String getCenterEqPhone() {
        return centerEqPhone;
    }

    public void setCenterEqPhone(String centerEqPhone) {
        this.centerEqPhone = centerEqPhone;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCollectInfo() {
        return collectInfo;
    }

    public void setCollectInfo(int collectInfo) {
        this.collectInfo = collectInfo;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it behaves the same way
     * and stays null until set.
     */
    private String collectSysInfoId;



    public String getCollectSysInfoId() {
        return collectSysInfoId;
    }

    public void setCollectSysInfoId(String collectSysInfoId) {
        this.collectSysInfoId = collectSysInfoId;
    }

    /**
     * Returns the stored array itself, so writing into the result also changes this object's
     * entries.
     */
    public CommunitySku[] getCommunitySku() {
        return communitySku;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * here too.
     */
    public void setCommunitySku(CommunitySku[] communitySku) {
        this.communitySku = communitySku;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public int getDigExtSwitch() {
        return digExtSwitch;
    }

    public void setDigExtSwitch(int digExtSwitch) {
        this.digExtSwitch = digExtSwitch;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getFaceOpenDoor() {
        return faceOpenDoor;
    }

    public void setFaceOpenDoor(int faceOpenDoor) {
        this.faceOpenDoor = faceOpenDoor;
    }

    public int getFaceValueAdd() {
        return faceValueAdd;
    }

    public void setFaceValueAdd(int faceValueAdd) {
        this.faceValueAdd = faceValueAdd;
    }

    public String getFigureCloudAccount() {
        return figureCloudAccount;
    }

    public void setFigureCloudAccount(String figureCloudAccount) {
        this.figureCloudAccount = figureCloudAccount;
    }

    public String getFigureCloudPassword() {
        return figureCloudPassword;
    }

    public void setFigureCloudPassword(String figureCloudPassword) {
        this.figureCloudPassword = figureCloudPassword;
    }

    public int getFloorHeight() {
        return floorHeight;
    }

    public void setFloorHeight(int floorHeight) {
        this.floorHeight = floorHeight;
    }

    public int getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(int housePrice) {
        this.housePrice = housePrice;
    }

    public int getHouseholdAdd() {
        return householdAdd;
    }

    public void setHouseholdAdd(int householdAdd) {
        this.householdAdd = householdAdd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * Returns the coordinate text exactly as stored, or null if it was never set.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOneKeyOpenDoor() {
        return oneKeyOpenDoor;
    }

    public void setOneKeyOpenDoor(int oneKeyOpenDoor) {
        this.oneKeyOpenDoor = oneKeyOpenDoor;
    }

    public String getOpePhone() {
        return opePhone;
    }

    public void setOpePhone(String opePhone) {
        this.opePhone = opePhone;
    }

    public int getPasswordOpenDoor() {
        return passwordOpenDoor;
    }

    public void setPasswordOpenDoor(int passwordOpenDoor) {
        this.passwordOpenDoor = passwordOpenDoor;
    }

    public int getPhoneIntercom() {
        return phoneIntercom;
    }

    public void setPhoneIntercom(int phoneIntercom) {
        this.phoneIntercom = phoneIntercom;
    }

    public String getPoliceNetworkCode() {
        return policeNetworkCode;
    }

    public void setPoliceNetworkCode(String policeNetworkCode) {
        this.policeNetworkCode = policeNetworkCode;
    }

    public String getPoliceNetworkName() {
        return policeNetworkName;
    }

    public void setPoliceNetworkName(String policeNetworkName) {
        this.policeNetworkName = policeNetworkName;
    }

    public String getPropertyCreateTime() {
        return propertyCreateTime;
    }

    public void setPropertyCreateTime(String propertyCreateTime) {
        this.propertyCreateTime = propertyCreateTime;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getQrCodeOpenDoor() {
        return qrCodeOpenDoor;
    }

    public void setQrCodeOpenDoor(int qrCodeOpenDoor) {
        this.qrCodeOpenDoor = qrCodeOpenDoor;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRoomRule() {
        return roomRule;
    }

    public void setRoomRule(String roomRule) {
        this.roomRule = roomRule;
    }

    public int getSigningEqNumber() {
        return signingEqNumber;
    }

    public void setSigningEqNumber(int signingEqNumber) {
        this.signingEqNumber = signingEqNumber;
    }

    public String getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }

    public String getStandardAddrCode() {
        return standardAddrCode;
    }

    public void setStandardAddrCode(String standardAddrCode) {
        this.standardAddrCode = standardAddrCode;
    }

    public String getStandardAddrName() {
        return standardAddrName;
    }

    public void setStandardAddrName(String standardAddrName) {
        this.standardAddrName = standardAddrName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSystemAudit() {
        return systemAudit;
    }

    public void setSystemAudit(int systemAudit) {
        this.systemAudit = systemAudit;
    }

    public String getTemperaturePrompt() {
        return temperaturePrompt;
    }

    public void setTemperaturePrompt(String temperaturePrompt) {
        this.temperaturePrompt = temperaturePrompt;
    }

    public int getTkSwitch() {
        return tkSwitch;
    }

    public void setTkSwitch(int tkSwitch) {
        this.tkSwitch = tkSwitch;
    }

    public int getTotalHouse() {
        return totalHouse;
    }

    public void setTotalHouse(int totalHouse) {
        this.totalHouse = totalHouse;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTownStrAdmCode() {
        return townStrAdmCode;
    }

    public void setTownStrAdmCode(String townStrAdmCode) {
        this.townStrAdmCode = townStrAdmCode;
    }

    public String getTownStrAdmName() {
        return townStrAdmName;
    }

    public void setTownStrAdmName(String townStrAdmName) {
        this.townStrAdmName = townStrAdmName;
    }

    public int getTreeLevel() {
        return treeLevel;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoIntercom() {
        return videoIntercom;
    }

    public void setVideoIntercom(int videoIntercom) {
        this.videoIntercom = videoIntercom;
    }

    public int getWalkFunction() {
        return walkFunction;
    }

    public void setWalkFunction(int walkFunction) {
        this.walkFunction = walkFunction;
    }


    /**
     * One price entry attached to the community. It carries its own id, an owning community id, a
     * month count with a month-type code, an int price, and status and type codes; like the outer
     * class, it only stores values.
     */
    public static class CommunitySku {
        /**
         * Not checked against the outer record's id, so the two may differ if the filler sets them
         * that way.
         */
        private String communityId;
        private String id;
        private int monthType;
        /**
         * Whole months only; how this combines with monthType is not decided in this class.
         */
        private int months;
        /**
         * Whole number only, so any fractional amount must already be expressed in whole units by
         * whatever fills the object.
         */
        private int price;
        /**
         * Status and type are coded ints with no value table here, and both read 0 if never set.
         */
        private int status;
        private int type;


        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMonthType() {
            return monthType;
        }

        public void setMonthType(int monthType) {
            this.monthType = monthType;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
