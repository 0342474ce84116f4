/*
 * One selectable entry; isSelecte starts false unless given.
 */
package com.valdato.xxgreenenergy.entity

data class Nearby (
    var id : Int,
    var title : String?,
    var isSelecte:Boolean = false,
    var prop:String?,
    var order:String?
)
