/*
 * Holds one wallet movement as a plain serializable bean. Every amount is kept as text and both
 * times as long. Each field has a matching getter and setter that stores the value with no check
 * or conversion. The link and source fields tie a flow to another flow, to an order or trade
 * number, or to a refund record, so a detail screen can follow them.
 */
package com.valdato.xxgreenenergy.entity;

import java.io.Serializable;

/**
 * 账户流水: one wallet movement from the account/flow list and detail calls.
 */
public class AccountFlow implements Serializable {

    /**
     * Identifies this flow; another flow's linkUuid can hold this value.
     */
    private String uuid;
    /** uuid of the linked flow (a failed withdrawal points at its withdrawal) */
    private String linkUuid;
    /** 1 充值, 2 预付, 3 结算退还, 4 结算补扣, 5 提现, 6 提现失败, 8/9 退费 */
    private String transactionType;
    /**
     * Display text sent alongside transactionType; the bean does not derive one from the other, so
     * the two can disagree if only one is set.
     */
    private String transactionTypeName;
    /** signed amount as text, e.g. "12.50" or "-3" */
    private String flowMoney;
    /** balance after this flow */
    private String accountMoney;
    /**
     * Kept as text like the other amounts; nothing here parses it, so callers must cope with null
     * or non-numeric values.
     */
    private String prepaidMoney;
    private String consumeMoney;
    private String state;
    private String paymentMethodName;
    /** order or trade number the flow came from */
    private String flowSourceCode;
    /** uuid of the refund record behind a 退费 flow */
    private String flowSourceId;
    /**
     * Primitive long, so it reads 0 when never set, unlike the String fields, which default to
     * null.
     */
    private long createTime;
    private long modifyTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLinkUuid() {
        return linkUuid;
    }

    public void setLinkUuid(String linkUuid) {
        this.linkUuid = linkUuid;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionTypeName() {
        return transactionTypeName;
    }

    public void setTransactionTypeName(String transactionTypeName) {
        this.transactionTypeName = transactionTypeName;
    }

    public String getFlowMoney() {
        return flowMoney;
    }

    /**
     * Stores the text unchanged; the sign stays inside the string, so a caller summing flows must
     * parse it, e.g. "-3" becomes -3.
     */
    public void setFlowMoney(String flowMoney) {
        this.flowMoney = flowMoney;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getPrepaidMoney() {
        return prepaidMoney;
    }

    public void setPrepaidMoney(String prepaidMoney) {
        this.prepaidMoney = prepaidMoney;
    }

    public String getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(String consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getFlowSourceCode() {
        return flowSourceCode;
    }

    public void setFlowSourceCode(String flowSourceCode) {
        this.flowSourceCode = flowSourceCode;
    }

    public String getFlowSourceId() {
        return flowSourceId;
    }

    public void setFlowSourceId(String flowSourceId) {
        this.flowSourceId = flowSourceId;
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
}
