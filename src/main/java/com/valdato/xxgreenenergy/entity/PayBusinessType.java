/*
 * Lists three payment-source constants, each declared with its own code string.
 */
package com.valdato.xxgreenenergy.entity;

/**
 * 支付来源
 */
public enum PayBusinessType {
    YECZ("YECZ"),//余额充值
    GMQB("GMQB"),
    KTHY("KTHY");//开通会员

    PayBusinessType(String type) {
    }
}
