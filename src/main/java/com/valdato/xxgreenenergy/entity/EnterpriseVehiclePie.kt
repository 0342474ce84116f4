/*
 * Recursive tree node that holds a name and optional children.
 */
package com.valdato.xxgreenenergy.entity

data class EnterpriseVehiclePie(
        val name: String? = null,
        val children: List<EnterpriseVehiclePie>? = null
) {
    /**
     * This is declared in the body, so equals, hashCode and copy ignore it. It starts false.
     */
    var isOpen = false
}
