/*
 * Two refund modes, each carrying a Chinese display label.
 */
package com.valdato.xxgreenenergy.entity

enum class RefundType(var typeName: String) {
    Auto("申请退费"),
    Manual("人工退费")
}
