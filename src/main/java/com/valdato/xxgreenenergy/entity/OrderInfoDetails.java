/*
 * Holds the details of one charging order as a Serializable model. Most values are raw String
 * fields, with long timestamps, nested cost rows, a scheme list and an optional parking discount,
 * each read and written through plain getters and setters. The getShow* methods build display text
 * on demand: they append fixed suffixes, join plate number and vehicle code, or add the service
 * and electricity amounts. Nothing is cached, so a setter call shows up on the next read.
 * getPayMethodValue turns the numeric pay method into a label, and getEndCreatTime formats a
 * passed-in timestamp, rendering two sentinel values as --.
 */
package com.valdato.xxgreenenergy.entity;

import android.text.TextUtils;

import com.valdato.zhcxlibrary.utils.DateUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import app.util.TextFormatUtil;

public class OrderInfoDetails implements Serializable {

    private String stateName;//	String	状态名称


    private String chargeStrategy;
    private String chargeStrategyName;//	String	充电策略
    private String consumeMoney;
    private String consumeState;//	String	消费状态
    private String couponId;//	String	优惠劵id
    private String socStartElectricity;
    private String socEndElectricity;
    private Integer payMethod;//1微信支付分 2账户余额
    private boolean whetherException;//是否异常

    public String getSocEndElectricity() {
        return socEndElectricity;
    }

    /**
     * Maps payMethod 1 and 2 to two fixed labels and any other value, such as 0 or 3, to an empty
     * string. payMethod is an Integer unboxed for each comparison, so it has to hold a value
     * before this is called.
     */
    public String getPayMethodValue() {
        if (payMethod == 1) {
            return "\u5fae\u4fe1\u652f\u4ed8\u5206";
        }
        if (payMethod == 2) {
            return "\u8d26\u6237\u4f59\u989d";
        }
        return "";
    }

    /**
     * Returns the boxed field itself, so a caller sees null when nothing was set, where
     * getPayMethodValue would need a value.
     */
    public Integer getPayMethod() {
        return payMethod;
    }

    public boolean isWhetherException() {
        return whetherException;
    }

    public String getConsumeState() {
        return consumeState;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getChargeStrategyName() {
        return chargeStrategyName;
    }

    private String chargeStrategyValue;//	String	充电折扣
    private long createTime;//	long	创建时间
    private String currElectricity;//	String	当前电流
    private String currPower;//	String	当前功率
    private String currVoltage;//	String	当前电压
    private String discountsMoney;//	String	优惠金额
    private String duration;//	String	充电时长
    private String electricityAmount;//	String	电费
    private String maxVoltage;//	String	最高电压
    private String minVoltage;//	String	最低电压
    private String money;//	String	充电金额
    private String needElectricity;//	String	需求电流
    private String needVoltage;//	String	需求电压
    private String orderCode;//	String	订单编号
    private String orderStateMsg;//	String	订单状态信息
    private String orderType;//	String	订单类型
    private String pileCode;//	String	充电枪
    private String pileId;//	String	充电桩id
    private String pileName;//	String	充电桩名称
    private String plateNumber;//	String	车牌号码
    private String refundMoney;//	String	退款金额
    private String refundState;//	String	退款状态
    private String remainingTime;//	String	剩余时长
    private String sequence;//	String	序号
    private String serviceAmount;//	String	服务费
    private String startTime;//	String	开始时间
    private String startType;//	String	启动类型
    private String startTypeName;//	String	启动类型名称
    private String state;//	String	状态
    private String stationCode;//	String	站code
    /**
     * Rate-scheme entries for the order. getSchemeRateList hands back the stored reference itself,
     * so it is null until set, and changes made through it affect this object.
     */
    private List<ChargemanageScheme> schemeRateList;
    private String stationName;//	String	站名称
    private String temperature;//	String	温度
    private String useDegree;//	String	充电度数
    private String uuid;
    private String vehicleCode;//	String	车辆编号
    private String vehicleTypeName;//	String	车辆类型名称
    /**
     * Primitive long like createTime, so both read 0 until their setters run; getEndCreatTime
     * takes any such value as a parameter rather than reading either field.
     */
    private long orderEndDate;
    /**
     * Optional parking discount. Nothing creates it here, so it stays null until
     * setParkDiscountOrder runs, and getParkDiscountOrder returns it unchanged.
     */
    private PartDiscounModel parkDiscountOrder;

    public PartDiscounModel getParkDiscountOrder() {
        return parkDiscountOrder;
    }


    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getPileCode() {
        return pileCode;
    }

    public String getPileName() {
        return pileName;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public long getOrderEndDate() {
        return orderEndDate;
    }

    public String getStateName() {
        return stateName;
    }

    private String valuationName;//	String	计价方式名称


    /**
     * Appends one fixed suffix, different from the money suffix, to the raw sequence. Because this
     * is string concatenation, a null sequence comes out as the text null followed by that suffix.
     */
    public String getShowSequence() {
        return sequence + "\u67aa";
    }

    /**
     * Formats as plate(code): plate AB12 with vehicle code 7 gives AB12(7), and a missing vehicle
     * code gives AB12(null), since both fields go through plain concatenation.
     */
    public String getShowPlateNumber() {
        return plateNumber + "(" + vehicleCode + ")";
    }

    /**
     * Appends the money suffix that getShowDiscountsMoney, getShowPayMoney and getShowMoney also
     * use. The raw string is kept as is, so 12.5 stays 12.5 with no rounding or padding, and null
     * becomes the text null.
     */
    public String getShowRefundMoney() {
        return refundMoney + "\u5143";
    }

    public String getRefundState() {
        return refundState;
    }

    public String getShowDiscountsMoney() {
        return discountsMoney + "\u5143";
    }

    public String getShowPayMoney() {
        return payMoney + "\u5143";
    }

    /**
     * Rebuilds the charge from its two parts instead of reading money. serviceAmount and
     * electricityAmount each go through TextFormatUtil.formatDoubleSecondUP and then
     * StringUtils.convertToDouble, the second value is added to the first with add, and the string
     * form of the sum gets the money suffix. Since nothing ties money to these two fields, this
     * text can differ from getShowMoney.
     */
    public String getShowChargeMoney() {
        return StringUtils.convertToDouble(TextFormatUtil.formatDoubleSecondUP(serviceAmount))
                .add(StringUtils.convertToDouble(TextFormatUtil.formatDoubleSecondUP(electricityAmount))) + "\u5143";
    }

    public String getOrderStateMsg() {
        return orderStateMsg;
    }

    public String getShowMoney() {
        return money + "\u5143";
    }

    public String getOrderCode() {
        return orderCode;
    }

    private String lossElectricityAmount;//损耗电量
    private String payMoney;//实际支付费用

    public long getCreateTime() {
        return createTime;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getUseDegree() {
        return useDegree;
    }

    public String getDuration() {
        return duration;
    }

    public String getElectricityAmount() {
        return electricityAmount;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getLossElectricityAmount() {
        return lossElectricityAmount;
    }

    public String getMoney() {
        return money;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStationName() {
        return stationName;
    }

    /**
     * Returns the stored list or null; unlike PlanConfig.getCardVehicleList, it does not create an
     * empty list on demand.
     */
    public List<OrderCostInfoListBean> getOrderCostInfoList() {
        return orderCostInfoList;
    }

    public void setOrderCostInfoList(List<OrderCostInfoListBean> orderCostInfoList) {
        this.orderCostInfoList = orderCostInfoList;
    }

    private List<OrderCostInfoListBean> orderCostInfoList;

    /**
     * One cost-breakdown row with every value, dates included, kept as a String, so parsing is
     * left to whoever reads it. Being a static nested class, it holds no reference to an enclosing
     * OrderInfoDetails, so rows can be created and serialized on their own.
     */
    public static class OrderCostInfoListBean implements Serializable {

        private String discountPrice;
        private String costInfoType;
        private String electricalLossRatio;
        private String schemeEndDate;
        private String schemeStartDate;

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getCostInfoType() {
            return costInfoType;
        }

        public void setCostInfoType(String costInfoType) {
            this.costInfoType = costInfoType;
        }

        public String getElectricalLossRatio() {
            return electricalLossRatio;
        }

        public void setElectricalLossRatio(String electricalLossRatio) {
            this.electricalLossRatio = electricalLossRatio;
        }

        public String getSchemeEndDate() {
            return schemeEndDate;
        }

        public void setSchemeEndDate(String schemeEndDate) {
            this.schemeEndDate = schemeEndDate;
        }

        public String getSchemeStartDate() {
            return schemeStartDate;
        }

        public void setSchemeStartDate(String schemeStartDate) {
            this.schemeStartDate = schemeStartDate;
        }
    }

    /**
     * Formats the timestamp passed in, not a field of this object. It compares the decimal text of
     * time with two fixed sentinel values; String.valueOf of a long gives one canonical form, so
     * this matches exactly those two long values. Example: time -2209017600000 returns -- without
     * touching the formatter, while time 0 is not a sentinel and is formatted.
     */
    public String getEndCreatTime(long time) {
        // 两个占位时间戳显示为 --
        if (TextUtils.equals(String.valueOf(time), "32503651199000")
                || TextUtils.equals(String.valueOf(time), "-2209017600000")) {
            return "--";
        } else {
            // Every non-sentinel value, including 0 and negatives, is formatted by the static
            // DateUtils.dateFormat, and that output passes through StringUtils.isEmptyStr before
            // it is returned.
            return StringUtils.isEmptyStr(DateUtils.dateFormat.format((time)));
        }
    }

    public String getCurrElectricity() {
        return currElectricity;
    }

    public String getCurrPower() {
        return currPower;
    }

    public String getCurrVoltage() {
        return currVoltage;
    }

    public String getDiscountsMoney() {
        return discountsMoney;
    }

    public List<ChargemanageScheme> getSchemeRateList() {
        return schemeRateList;
    }

    public String getSequence() {
        return sequence;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public String getStartTypeName() {
        return startTypeName;
    }

    public String getState() {
        return state;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChargeStrategyName(String chargeStrategyName) {
        this.chargeStrategyName = chargeStrategyName;
    }

    public void setConsumeState(String consumeState) {
        this.consumeState = consumeState;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrElectricity(String currElectricity) {
        this.currElectricity = currElectricity;
    }

    public void setCurrPower(String currPower) {
        this.currPower = currPower;
    }

    public void setCurrVoltage(String currVoltage) {
        this.currVoltage = currVoltage;
    }

    public void setDiscountsMoney(String discountsMoney) {
        this.discountsMoney = discountsMoney;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setElectricityAmount(String electricityAmount) {
        this.electricityAmount = electricityAmount;
    }

    public void setLossElectricityAmount(String lossElectricityAmount) {
        this.lossElectricityAmount = lossElectricityAmount;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderEndDate(long orderEndDate) {
        this.orderEndDate = orderEndDate;
    }

    public void setOrderStateMsg(String orderStateMsg) {
        this.orderStateMsg = orderStateMsg;
    }

    public void setParkDiscountOrder(PartDiscounModel parkDiscountOrder) {
        this.parkDiscountOrder = parkDiscountOrder;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setSchemeRateList(List<ChargemanageScheme> schemeRateList) {
        this.schemeRateList = schemeRateList;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public void setSocEndElectricity(String socEndElectricity) {
        this.socEndElectricity = socEndElectricity;
    }

    public void setStartTypeName(String startTypeName) {
        this.startTypeName = startTypeName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setUseDegree(String useDegree) {
        this.useDegree = useDegree;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public void setWhetherException(boolean whetherException) {
        this.whetherException = whetherException;
    }

}
