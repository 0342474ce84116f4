/*
 * Defines a fixed set of menu entries, each pairing a display label with a mipmap icon resource
 * id, in declaration order.
 */
package com.valdato.xxgreenenergy.entity

import com.valdato.xxgreenenergy.R

enum class MenuModel(var tips:String, var iv:Int) {

    Order("我的订单", R.mipmap.icon_mine_menu_myorder),
    Take("开具发票", R.mipmap.icon_mine_menu_take),
    Account("账户明细", R.mipmap.icon_mine_menu_account),
    Charge("预约充电", R.mipmap.icon_mine_menu_charge),
    Car("添加车辆", R.mipmap.icon_mine_menu_mycar),
    Comment("我的评价", R.mipmap.icon_mine_menu_comment),
    /**
     * Uses the same icon as Setting.
     */
    ChargeStation("电站配置",R.mipmap.icon_mine_menu_setting),
    EnterpriseVehicles("企业车辆", R.mipmap.icon_mine_menu_enterprise_vehicles),
    Setting("设置", R.mipmap.icon_mine_menu_setting)
}
