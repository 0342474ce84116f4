/*
 * Pairs an integer platform code with a mutable binding flag that defaults to false.
 */
package com.valdato.xxgreenenergy.entity

data class BindingModel(
    var bindingPlatform: Int,
    var bindingState: Boolean = false
)
