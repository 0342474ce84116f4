/*
 * Shares one Gson created on first use and adds a fromJson that reads the target class from a
 * reified type.
 */
package com.valdato.xxgreenenergy.extension

import com.google.gson.Gson

private val gsonLazy = lazy { Gson() }

inline fun <reified T> Gson.fromJson(json: String): T {
    return this.fromJson(json, T::class.java)
}

val gson: Gson
    get() = gsonLazy.value
