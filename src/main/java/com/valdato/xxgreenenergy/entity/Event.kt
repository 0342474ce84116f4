/*
 * Generic message that pairs an action string with an optional typed payload and optional text.
 * The secondary constructors fill in whichever fields are given.
 */
package com.valdato.xxgreenenergy.entity

class Event<T>(var action: String) {
    var data: T? = null
    var dataStr: String? = null


    constructor(action: String, data: T) : this(action) {
        this.action = action
        this.data = data
    }

    constructor(action: String, data: T, dataStr: String) : this(action) {
        this.action = action
        this.data = data
        this.dataStr = dataStr
    }
}
