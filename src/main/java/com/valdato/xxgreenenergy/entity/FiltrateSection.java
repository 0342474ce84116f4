/*
 * Wraps a FiltrateModule as a row of a sectioned list: either an item row holding the module, or a
 * header row with text and an isMore flag.
 */
package com.valdato.xxgreenenergy.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.jetbrains.annotations.Nullable;

public final class FiltrateSection extends SectionEntity<FiltrateModule> {
    private boolean isMore;

    /**
     * Item-row form; isMore stays false.
     */
    public FiltrateSection(@Nullable FiltrateModule t) {
        super(t);
    }

    public final boolean isMore() {
        return this.isMore;
    }

    public final void setMore(boolean isMore) {
        this.isMore = isMore;
    }


    public  FiltrateSection(boolean isHeader, @Nullable String header, boolean isMore) {
        super(isHeader,header);
        this.isMore = isMore;
    }
}
