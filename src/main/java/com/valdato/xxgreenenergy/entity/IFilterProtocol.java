/*
 * Contract for a selectable filter entry with a non-null name.
 */
package com.valdato.xxgreenenergy.entity;

import org.jetbrains.annotations.NotNull;

public interface IFilterProtocol {
    boolean isSelected();

    void setSelected(boolean selected);

    @NotNull
    String getFilterName();
}
