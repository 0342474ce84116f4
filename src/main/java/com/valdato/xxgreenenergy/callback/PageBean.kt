/*
 * Serializable paging metadata carried in BaseResponse.pageBean.
 */
package com.valdato.xxgreenenergy.callback

import java.io.Serializable

data class PageBean(val pageCount: Int, val pageDataCount: Int, val pageNo: Int, val pageSize: Int) : Serializable
