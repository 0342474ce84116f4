/*
 * Turns the order's numeric state into detail sections and replaces the adapter's data with them.
 */
package com.valdato.xxgreenenergy.ui.order

import com.valdato.xxgreenenergy.entity.OrderInfoDetails

/**
 * 根据订单状态生成订单信息列表并刷新适配器
 */
    internal suspend fun OrderDetailActivity.loadOrderSections(orderData: OrderInfoDetails) {
        adapter.setNewData(buildSections(orderData.state!!.toInt(), orderData))
    }
