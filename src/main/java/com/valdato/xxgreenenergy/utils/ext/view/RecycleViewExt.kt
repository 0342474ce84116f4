package com.valdato.xxgreenenergy.utils.ext.view

import androidx.recyclerview.widget.RecyclerView

/**
 * @Description:    RecycleView 扩展
 */

/**
 * 给RecyclerView 设置统一的padding 吗 例如RecyclerView 的一页有10个item 其中上下10dp的间隙 左右20dp的间隙，可以如此使用
 * binding.recyclerLeaer.itemPadding(10,10,20,20)
 */
fun RecyclerView.itemPadding(top: Int, bottom: Int, left: Int = 0, right: Int = 0) {
    // Each call adds another decoration, so calling this twice stacks the paddings instead of
    // replacing them.
    addItemDecoration(PaddingItemDecoration(top, bottom, left, right))
}


fun RecyclerView.itemPadding(padding: Int) {
    addItemDecoration(PaddingItemDecoration(padding, padding, padding, padding))
}
