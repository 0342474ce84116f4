/*
 * Wraps an OrderInfo for a sectioned list: either a header row with a title string, or one order
 * row.
 */
package com.valdato.xxgreenenergy.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OrderSection extends SectionEntity<OrderInfo> {
    public OrderSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public OrderSection(OrderInfo t) {
        super(t);
    }
}
