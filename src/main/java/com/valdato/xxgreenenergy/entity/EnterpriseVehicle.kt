/*
 * Read-only data holder for one enterprise vehicle, with every field nullable and defaulting to
 * null.
 */
package com.valdato.xxgreenenergy.entity

data class EnterpriseVehicle(
        val uuid: String? = null,
        val plateNumber: String? = null,
        val vehicleCode: String? = null,
        val groupName: String? = null, // 分组名称
        val vin: String? = null,
        val stationQty: String? = null,
        val name: String? = null
)
