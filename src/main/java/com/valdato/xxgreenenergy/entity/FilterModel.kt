/*
 * Menu filter item that exposes its name and check state through IFilterProtocol.
 */
package com.valdato.xxgreenenergy.entity

/**
 * 菜单属性
 */
data class FilterModel(
    var name: String,
    var type: String,
    var isCheck: Boolean
) : IFilterProtocol {

    override fun getFilterName(): String = name

    override fun isSelected(): Boolean = isCheck

    /**
     * Changes isCheck in place, so this data class's equals and hashCode results change with the
     * selection.
     */
    override fun setSelected(isSelected: Boolean) {
        this.isCheck = isSelected
    }

}
