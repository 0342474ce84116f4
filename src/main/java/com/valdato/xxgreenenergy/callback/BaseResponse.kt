/*
 * Generic Gson envelope for server replies. It holds a success flag, a message, an optional
 * payload in data or resMapData, and paging info. JsonDialogCallback reads result and resultDesc
 * from it to decide whether to show a failure toast.
 */
package com.valdato.xxgreenenergy.callback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseResponse<T>(var data: T? = null,
                           @SerializedName(value = "resMapData", alternate = ["resMap"])
                           var resMapData: T? = null,
                           val result: Boolean = false,
                           var resultDesc: String? = null,
                           val statusCode: String? = null,
                           val pageBean: PageBean? = null,
                           val url: String? = null,
                           val jsonData: String? = null,
                           var code:Int=-1,
                           val error_description: String? = null
) : Serializable {

    /**
     * Leaves out resMapData, url, code and error_description.
     */
    override fun toString(): String {
        return "BaseResponse(data=$data, result=$result, resultDesc=$resultDesc, statusCode=$statusCode, pageBean=$pageBean, jsonData=$jsonData)"
    }
}
