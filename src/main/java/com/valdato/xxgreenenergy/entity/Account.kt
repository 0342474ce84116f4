/*
 * Holds an account's money amount as a mutable, nullable Double that is null until set.
 */
package com.valdato.xxgreenenergy.entity

data class Account(
    var accountMoney: Double? = null
)
