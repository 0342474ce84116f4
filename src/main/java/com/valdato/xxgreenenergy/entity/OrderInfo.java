/*
 * Plain mutable holder for order data: every field is private and reached only through a public
 * getter and setter pair that stores or returns the value without validation, conversion or
 * cross-field logic. No constructor is declared, so the implicit no-argument one creates an
 * instance with every field unset. Unset String fields read as null, unset boolean flags as false
 * and unset long fields as 0. Most amounts, readings, codes and time values are kept as String, so
 * parsing, ranges and formats are left to the code that fills or reads the object. Only one field,
 * orderConsumingTime, is primitive long yet exposed through the boxed Long type.
 */
package com.valdato.xxgreenenergy.entity;

/**
 * 功能：订单的实体类<br>
 */
public class OrderInfo {
    /**
     * Plain String with no format check; the class never generates it, so it stays null until
     * setUuid is called.
     */
    private String uuid;
    private String empId;
    private String empName;
    private String customerCorpId;
    private String notCustomerCorpId;
    /**
     * Kept as text, so the three documented codes are not enforced; any other value, or null, is
     * stored and returned unchanged.
     */
    private String customerUserWhetherPersonal;//是否是个人用户（1：是，0：否,2:不分）

    private String customerUserId;

    /**
     * Stored as given; nothing in the class applies the two-day offset itself or rejects codes
     * other than the two listed.
     */
    private String dateType;//时间类型（2:前2天，1:正常）
    private String keyword;
    private String supplementEmpId;//开票人
    private String supplementCorpId;
    private String customerCorpName;//集团客户名称
    /**
     * Held apart from the startCreateTimeLong text below; the class never converts between the two
     * forms or keeps them in step, so each must be set by whoever needs it.
     */
    private String startCreateTime;//查询订单创建的时间
    /**
     * Stored independently of the start value; nothing here checks that the end comes after the
     * start or that both are set together.
     */
    private String endCreateTime;
    /**
     * Typed as String, not long, despite its name; a numeric value has to be turned into text
     * before it is set and parsed again by any reader.
     */
    private String startCreateTimeLong;//查询订单创建的时间
    private String endCreateTimeLong;
    /**
     * Separate from orderStateStr, orderStateArr and orderStateName; setting one of these never
     * updates the others.
     */
    private String orderState;// 订单状态
    /**
     * Because this is free text, a value with several codes or a code outside the listed range is
     * accepted as is.
     */
    private String orderStateStr;//订单状态 2:待支付 5:完成  (订单状态：0创建订单1充电中2待支付金额3待优惠金额4待平账5完成6无效订单7取消订单8双离线9已退款)
    private String startType;//开始方式
    private String chargeType;//充电类型
    private String accountType;//账户类型
    private String orderCode;//订单编码
    /**
     * As a String field, its accessors are getIsCheck and setIsCheck rather than a boolean-style
     * isCheck getter, and its documented codes are not enforced.
     */
    private String isCheck;//优惠金额界面 0不显示 1显示 2.充值订单
    private String payType;//支付类型
    /**
     * The listed codes are not checked; the matching amount, time or energy target, if any, lives
     * separately in strategyValue and is not tied to this code here.
     */
    private String chargeStrategy;//充电策略方式 1按金额充电 2按时间充电 3按电量充电 4自动充满
    private String stationArea;//所属区域
    private String valuationId;//按价格充电时使用的计价策略id
    private String stationName;//充电站
    private String terminalName;//终端
    private String gunId;//充电枪
    private String creator;//操作人
    private String modifier;//修改人
    private String consumeState;//自定义条件查询
    /**
     * Paging values are Strings, so a reader must parse them; no default page number or size is
     * applied, and both are null when unset.
     */
    private String pageNo;
    private String pageSize;
    private String vehicleCode;// 车辆编码
    private String plateNumber;// 车牌号
    /**
     * A single String despite the Arr suffix; how several exception types are joined inside it is
     * not defined by this class.
     */
    private String exceptionTypeArr;//异常类型
    /**
     * Separate from exceptionTypeArr and exceptionTypeName; setting the code fills neither the
     * list nor the label.
     */
    private String exceptionType;//异常类型：1：电表异常；2：结束SOC异常；3：结束电压异常；4：车辆VIN异常
    /**
     * Stored as text; the listed codes are not enforced and the label in orderTypeName is not
     * derived from this value.
     */
    private String orderType;//订单类型：1=正常订单 81=超电电量 82=充电时段 83=充电时长 84=充电时段 85=充电时长  补单状态5:补充阻值并冲正 6:补充阻值/异常且有数据
    private String orderStartDate;
    private String orderEndDate;
    private String cardNum;//充电卡号
    private String terminalId;//终端ID

    private String prop;
    private String order;
    private String validateCode;//用于登录生成uuid时生成的验证码

    /**
     * Money values are Strings, so no scale, rounding or sign is applied; total, payable and
     * refund amounts are not linked, and each is stored exactly as set.
     */
    private String orderMoney;// 总金额
    private String payMoney;// 应收金额
    private String refundMoney;// 退款金额
    private String orderStateMsg;
    private String exceptionTypeName;//异常类型名称
    private String remark;//异常描述
    /**
     * Independent of useDegree below, which carries the same meaning; setting one leaves the other
     * untouched.
     */
    private String electricityAmount;//耗电量

    /**
     * Primitive long starting at 0, so a new instance reads 0 rather than null; its accessors use
     * the boxed Long type instead.
     */
    private long orderConsumingTime = 0L;//订单耗时
    private String useDegree;//耗电量
    /**
     * Balances are not derived from consumeMoney: a before value of 100 and a consumption of 30 do
     * not fill the after value with 70, the caller must set it.
     */
    private String chargeBeforeAmount;//充电前余额
    private String chargeAfterAmount;//充电后余额
    private String consumeMoney;//消费金额
    private String vehicleId;//车辆id
    private String vehicleTypeName;//车辆类型名称
    private String orderStateName;//订单状态名称
    private String startTypeName;//开始方式名称
    /**
     * Start and end readings are plain text with no computed difference; a reading going from 10
     * to 25 leaves useDegree null until it is set to 15 explicitly.
     */
    private String ammeterStartDegree;//电表起始读数
    private String ammeterEndDegree;//电表结束读数
    /**
     * Start and end SOC values are stored independently; nothing compares them or checks that the
     * end is not below the start.
     */
    private String socStartElectricity;//起始SOC电量
    private String socEndElectricity;//结束SOC电量
    private String chargeTypeName;//充电类型值名称
    private String vehicleType;//车辆类型

    private String terminalCode;//便捷用户-终端代码
    private String serviceAmount;//服务费
    private String strategyValue;//策略值

    /**
     * A count held as text, so it is neither incremented nor checked for being numeric inside this
     * class.
     */
    private String countOrder;//充电次数
    private String valuationName;//计价策略名称
    private String chargeStrategyName;//充电策略名称

    /**
     * Boolean flags default to false, so an unset flag cannot be told apart from one explicitly
     * set to false; their getters use the is prefix.
     */
    private boolean whetherChange;//是否管理员变更过订单
    private boolean whetherSendCitysubsidy;//是否已经发送过订单
    private String uploadCardNum;//上传城服上报时卡号
    private String uploadVin;//上传城服上报时VIN码
    /**
     * Primitive long, so an order never given this time reads 0 rather than null; the unit of the
     * number is not fixed by this class.
     */
    private long uploadDate;//上传城服上报时时间
    private String maxVoltage;//最大电压
    private String minVoltage;//最小电压
    /**
     * Both timestamps are primitive long defaulting to 0 and are never filled automatically;
     * creating or changing the object does not touch them.
     */
    private long createTime;//创建时间
    private long modifyTime;//修改时间
    private String modifierName;//修改人名称
    private String creatorName;//操作人名称
    /**
     * One String rather than an array; the separator between the states it holds is not defined
     * here.
     */
    private String orderStateArr;//订单状态数组
    private String customerAccount;//集团客户账户
    private boolean whetherException;//是否异常
    /**
     * A single String for possibly several codes, kept apart from orderCode and
     * thirdPartyOrderCode, which are not derived from it.
     */
    private String orderCodeArr;//支付平台订单code
    private String thirdPartyOrderCode;//三方平台订单code
    private String deviceId;//订单导出-充电柱设备号

    private boolean whetherEvaluate;//是否已评价
    //车辆相关的信息
    private String vehicleImg;
    private String vehicleVin;
    /**
     * Defaults to false and is not linked to orderState; an order whose state code marks it
     * invalid still reads false here until this flag is set.
     */
    private boolean whetherInvalid;//是否无效
    private String orderServiceTime;//订单服务时间

    private String serviceCorp;
    private String serviceCorpName;
    private String customerName;
    /**
     * The between-range values are free text and not tied to orderStartDate or orderEndDate; each
     * is set separately.
     */
    private String orderStartBetween;
    private String orderEndBetween;
    private String nickName;
    private String loginAccount;
    private String supplementOrderType;//是否是补单
    /**
     * Separate from supplementOrderType, which is a String; setting one does not update the other.
     */
    private boolean whetherSupplement;
    private String supplementGun;
    private String approvalUserId;//审核人
    private String sequence;//枚举
    private String excelItems;//导出
    /**
     * Text, not boolean, and not derived from useDegree; a consumption of 0 leaves this field null
     * until it is set.
     */
    private String useDegreeWhetherZero;
    /**
     * Held as one String; splitting it into single card numbers is left to its reader.
     */
    private String cardNumList;
    private String supplementVehicleId;
    private String vinAbnormal;
    private String vinAbnormalCount;
    private String stationCode;//站点Number
    private String supplementEmpName;//开票人

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(String customerAccount) {
        this.customerAccount = customerAccount;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(String maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public String getMinVoltage() {
        return minVoltage;
    }

    public void setMinVoltage(String minVoltage) {
        this.minVoltage = minVoltage;
    }

    /**
     * Boxes the primitive field into a Long, so the result is never null; a fresh instance yields
     * 0.
     */
    public Long getOrderConsumingTime() {
        return orderConsumingTime;
    }

    /**
     * Unboxes the argument before storing it; passing null throws NullPointerException and leaves
     * the old value in place, so callers with a nullable source must supply a number such as 0L.
     */
    public void setOrderConsumingTime(Long orderConsumingTime) {
        this.orderConsumingTime = orderConsumingTime;
    }

    public String getOrderServiceTime() {
        return orderServiceTime;
    }

    public void setOrderServiceTime(String orderServiceTime) {
        this.orderServiceTime = orderServiceTime;
    }

    /**
     * Bean introspection maps this is-prefixed getter to a property named whetherEvaluate; the
     * same pattern holds for the other boolean flags.
     */
    public boolean isWhetherEvaluate() {
        return whetherEvaluate;
    }

    public void setWhetherEvaluate(boolean whetherEvaluate) {
        this.whetherEvaluate = whetherEvaluate;
    }

    public boolean isWhetherInvalid() {
        return whetherInvalid;
    }

    public void setWhetherInvalid(boolean whetherInvalid) {
        this.whetherInvalid = whetherInvalid;
    }

    public String getVehicleImg() {
        return vehicleImg;
    }

    public void setVehicleImg(String vehicleImg) {
        this.vehicleImg = vehicleImg;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public void setVehicleVin(String vehicleVin) {
        this.vehicleVin = vehicleVin;
    }

    public boolean isWhetherException() {
        return whetherException;
    }

    public void setWhetherException(boolean whetherException) {
        this.whetherException = whetherException;
    }

    public String getOrderCodeArr() {
        return orderCodeArr;
    }

    public void setOrderCodeArr(String orderCodeArr) {
        this.orderCodeArr = orderCodeArr;
    }

    public String getThirdPartyOrderCode() {
        return thirdPartyOrderCode;
    }

    public void setThirdPartyOrderCode(String thirdPartyOrderCode) {
        this.thirdPartyOrderCode = thirdPartyOrderCode;
    }

    public String getOrderStateArr() {
        return orderStateArr;
    }

    public void setOrderStateArr(String orderStateArr) {
        this.orderStateArr = orderStateArr;
    }

    /**
     * Reads a field declared further down, which Java allows; it returns null until
     * setOrderTypeName has run.
     */
    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    /**
     * Not derived from orderType; a caller that sets the code has to set this label too, or
     * readers see null.
     */
    private String orderTypeName;//订单类型值名称


    public String getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public boolean isWhetherSendCitysubsidy() {
        return whetherSendCitysubsidy;
    }

    public void setWhetherSendCitysubsidy(boolean whetherSendCitysubsidy) {
        this.whetherSendCitysubsidy = whetherSendCitysubsidy;
    }

    public String getUploadCardNum() {
        return uploadCardNum;
    }

    public void setUploadCardNum(String uploadCardNum) {
        this.uploadCardNum = uploadCardNum;
    }

    public String getUploadVin() {
        return uploadVin;
    }

    public void setUploadVin(String uploadVin) {
        this.uploadVin = uploadVin;
    }

    /**
     * Returns the primitive value, so an unset upload time comes back as 0, never null.
     */
    public long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public boolean isWhetherChange() {
        return whetherChange;
    }

    public void setWhetherChange(boolean whetherChange) {
        this.whetherChange = whetherChange;
    }

    public String getOrderStartDate() {
        return orderStartDate;
    }

    public void setOrderStartDate(String orderStartDate) {
        this.orderStartDate = orderStartDate;
    }

    public String getOrderEndDate() {
        return orderEndDate;
    }

    public void setOrderEndDate(String orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public String getStrategyValue() {
        return strategyValue;
    }

    public void setStrategyValue(String strategyValue) {
        this.strategyValue = strategyValue;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
    }

    public String getSocStartElectricity() {
        return socStartElectricity;
    }

    public void setSocStartElectricity(String socStartElectricity) {
        this.socStartElectricity = socStartElectricity;
    }

    public String getSocEndElectricity() {
        return socEndElectricity;
    }

    public void setSocEndElectricity(String socEndElectricity) {
        this.socEndElectricity = socEndElectricity;
    }

    public String getStartTypeName() {
        return startTypeName;
    }

    public void setStartTypeName(String startTypeName) {
        this.startTypeName = startTypeName;
    }

    /**
     * Returns the stored label only; it is not looked up from orderState on read.
     */
    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getAmmeterStartDegree() {
        return ammeterStartDegree;
    }

    public void setAmmeterStartDegree(String ammeterStartDegree) {
        this.ammeterStartDegree = ammeterStartDegree;
    }

    public String getAmmeterEndDegree() {
        return ammeterEndDegree;
    }

    public void setAmmeterEndDegree(String ammeterEndDegree) {
        this.ammeterEndDegree = ammeterEndDegree;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getExceptionTypeName() {
        return exceptionTypeName;
    }

    public void setExceptionTypeName(String exceptionTypeName) {
        this.exceptionTypeName = exceptionTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getElectricityAmount() {
        return electricityAmount;
    }

    public void setElectricityAmount(String electricityAmount) {
        this.electricityAmount = electricityAmount;
    }

    public String getUseDegree() {
        return useDegree;
    }

    public void setUseDegree(String useDegree) {
        this.useDegree = useDegree;
    }

    public String getChargeBeforeAmount() {
        return chargeBeforeAmount;
    }

    public void setChargeBeforeAmount(String chargeBeforeAmount) {
        this.chargeBeforeAmount = chargeBeforeAmount;
    }

    public String getChargeAfterAmount() {
        return chargeAfterAmount;
    }

    public void setChargeAfterAmount(String chargeAfterAmount) {
        this.chargeAfterAmount = chargeAfterAmount;
    }

    public String getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(String consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getOrderStateMsg() {
        return orderStateMsg;
    }

    public void setOrderStateMsg(String orderStateMsg) {
        this.orderStateMsg = orderStateMsg;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the amount text exactly as stored, with no numeric formatting.
     */
    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * A refund amount is not checked against orderMoney or payMoney; whatever text was set comes
     * back.
     */
    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getExceptionTypeArr() {
        return exceptionTypeArr;
    }

    public void setExceptionTypeArr(String exceptionTypeArr) {
        this.exceptionTypeArr = exceptionTypeArr;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCustomerCorpId() {
        return customerCorpId;
    }

    public void setCustomerCorpId(String customerCorpId) {
        this.customerCorpId = customerCorpId;
    }

    public String getNotCustomerCorpId() {
        return notCustomerCorpId;
    }

    public void setNotCustomerCorpId(String notCustomerCorpId) {
        this.notCustomerCorpId = notCustomerCorpId;
    }

    public String getSupplementEmpId() {
        return supplementEmpId;
    }

    public void setSupplementEmpId(String supplementEmpId) {
        this.supplementEmpId = supplementEmpId;
    }

    public String getSupplementCorpId() {
        return supplementCorpId;
    }

    public void setSupplementCorpId(String supplementCorpId) {
        this.supplementCorpId = supplementCorpId;
    }

    public String getCustomerCorpName() {
        return customerCorpName;
    }

    public void setCustomerCorpName(String customerCorpName) {
        this.customerCorpName = customerCorpName;
    }

    /**
     * Returns the stored text as is; it is not recomputed from useDegree on each call.
     */
    public String getUseDegreeWhetherZero() {
        return useDegreeWhetherZero;
    }

    public void setUseDegreeWhetherZero(String useDegreeWhetherZero) {
        this.useDegreeWhetherZero = useDegreeWhetherZero;
    }

    /**
     * Returns the whole combined String; no splitting into individual numbers happens here.
     */
    public String getCardNumList() {
        return cardNumList;
    }

    public void setCardNumList(String cardNumList) {
        this.cardNumList = cardNumList;
    }

    public String getSupplementVehicleId() {

        return supplementVehicleId;
    }

    public void setSupplementVehicleId(String supplementVehicleId) {
        this.supplementVehicleId = supplementVehicleId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getExcelItems() {
        return excelItems;
    }

    public void setExcelItems(String excelItems) {
        this.excelItems = excelItems;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getCustomerUserWhetherPersonal() {
        return customerUserWhetherPersonal;
    }

    public void setCustomerUserWhetherPersonal(String customerUserWhetherPersonal) {
        this.customerUserWhetherPersonal = customerUserWhetherPersonal;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGunId() {
        return gunId;
    }

    public void setGunId(String gunId) {
        this.gunId = gunId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getConsumeState() {
        return consumeState;
    }

    public void setConsumeState(String consumeState) {
        this.consumeState = consumeState;
    }

    public String getChargeStrategy() {
        return chargeStrategy;
    }

    public void setChargeStrategy(String chargeStrategy) {
        this.chargeStrategy = chargeStrategy;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStartCreateTime() {
        return startCreateTime;
    }

    public void setStartCreateTime(String startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public String getEndCreateTime() {
        return endCreateTime;
    }

    public void setEndCreateTime(String endCreateTime) {
        this.endCreateTime = endCreateTime;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    /**
     * Named getOrder because the field is called order; it returns that String, not an order
     * object.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getValuationId() {
        return valuationId;
    }

    public void setValuationId(String valuationId) {
        this.valuationId = valuationId;
    }

    public String getStationArea() {
        return stationArea;
    }

    public void setStationArea(String stationArea) {
        this.stationArea = stationArea;
    }

    public String getCountOrder() {
        return countOrder;
    }

    public void setCountOrder(String countOrder) {
        this.countOrder = countOrder;
    }

    public String getValuationName() {
        return valuationName;
    }

    public void setValuationName(String valuationName) {
        this.valuationName = valuationName;
    }

    public String getChargeStrategyName() {
        return chargeStrategyName;
    }

    public void setChargeStrategyName(String chargeStrategyName) {
        this.chargeStrategyName = chargeStrategyName;
    }


    public String getSupplementOrderType() {
        return supplementOrderType;
    }

    public void setSupplementOrderType(String supplementOrderType) {
        this.supplementOrderType = supplementOrderType;
    }

    /**
     * Reports the boolean flag only; it does not look at supplementOrderType to decide its answer.
     */
    public boolean isWhetherSupplement() {
        return whetherSupplement;
    }

    public void setWhetherSupplement(boolean whetherSupplement) {
        this.whetherSupplement = whetherSupplement;
    }

    public String getSupplementGun() {
        return supplementGun;
    }

    public void setSupplementGun(String supplementGun) {
        this.supplementGun = supplementGun;
    }

    public String getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(String approvalUserId) {
        this.approvalUserId = approvalUserId;
    }

    public String getServiceCorp() {
        return serviceCorp;
    }

    public void setServiceCorp(String serviceCorp) {
        this.serviceCorp = serviceCorp;
    }

    public String getServiceCorpName() {
        return serviceCorpName;
    }

    public void setServiceCorpName(String serviceCorpName) {
        this.serviceCorpName = serviceCorpName;
    }

    public String getOrderStartBetween() {
        return orderStartBetween;
    }

    public void setOrderStartBetween(String orderStartBetween) {
        this.orderStartBetween = orderStartBetween;
    }

    public String getOrderEndBetween() {
        return orderEndBetween;
    }

    public void setOrderEndBetween(String orderEndBetween) {
        this.orderEndBetween = orderEndBetween;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getVinAbnormal() {
        return vinAbnormal;
    }

    public void setVinAbnormal(String vinAbnormal) {
        this.vinAbnormal = vinAbnormal;
    }

    /**
     * A count kept as text; nothing here ties it to vinAbnormal or updates it when that value
     * changes.
     */
    public String getVinAbnormalCount() {
        return vinAbnormalCount;
    }

    public void setVinAbnormalCount(String vinAbnormalCount) {
        this.vinAbnormalCount = vinAbnormalCount;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getSupplementEmpName() {
        return supplementEmpName;
    }

    public void setSupplementEmpName(String supplementEmpName) {
        this.supplementEmpName = supplementEmpName;
    }

    /**
     * Returns the text form exactly as set; no conversion from startCreateTime happens on read.
     */
    public String getStartCreateTimeLong() {
        return startCreateTimeLong;
    }

    public void setStartCreateTimeLong(String startCreateTimeLong) {
        this.startCreateTimeLong = startCreateTimeLong;
    }

    public String getEndCreateTimeLong() {
        return endCreateTimeLong;
    }

    /**
     * Stores the given text without parsing it, so a non-numeric value is accepted here and only
     * fails, if at all, in the code that reads it.
     */
    public void setEndCreateTimeLong(String endCreateTimeLong) {
        this.endCreateTimeLong = endCreateTimeLong;
    }
}
