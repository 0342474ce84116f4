/*
 * Wraps a Module as a row of the sectioned home list: either an item row holding the module, or a
 * header row with text and an isMore flag.
 */
package com.valdato.xxgreenenergy.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 首页主要功能模块
 */
public final class ModuleSection extends SectionEntity<Module> {
    private boolean isMore;

    /**
     * Item-row form; isMore stays false.
     */
    public ModuleSection(@Nullable Module t) {
        super(t);
    }

    public final boolean isMore() {
        return this.isMore;
    }

    public final void setMore(boolean isMore) {
        this.isMore = isMore;
    }


    public  ModuleSection(boolean isHeader, @Nullable String header,boolean isMore) {
        super(isHeader,header);
        this.isMore = isMore;
    }
}
