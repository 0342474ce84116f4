package com.valdato.xxgreenenergy.entity

/**
 * A place found by the POI search, offered as start or destination.
 */
data class LocationSiteBean(
    var id: Long = 0,
    var type: Int = 0,
    var isStart: Boolean = false,
    var name: String? = null,
    var address: String? = null,
    var city: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
