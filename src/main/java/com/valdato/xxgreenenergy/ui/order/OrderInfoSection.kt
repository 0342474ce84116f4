package com.valdato.xxgreenenergy.ui.order

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the order detail list: a header with its title, or one OrderItem.
 */
class OrderInfoSection : SectionEntity<OrderItem> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(t: OrderItem) : super(t)
}
