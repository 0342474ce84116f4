package com.valdato.xxgreenenergy.callback

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/**
 * Turns a response body into T with Gson, T being the callback's type argument, e.g.
 * BaseResponse<List<CouponBean>>.
 */
class JsonConverter<T>(private val type: Type) {

    constructor(clazz: Class<T>) : this(clazz as Type)

    /**
     * Throws JsonSyntaxException when the body is empty or is not JSON of that type.
     */
    @Throws(Throwable::class)
    fun convertResponse(response: okhttp3.Response): T {
        val body = response.body() ?: throw JsonSyntaxException("empty body")
        return body.use {
            Gson().fromJson<T>(JsonReader(it.charStream()), type) ?: throw JsonSyntaxException("empty body")
        }
    }
}
