/*
 * One selectable option in a filter list, with an int uuid, a nullable title and a selected flag;
 * FiltrateSection wraps it as a list item.
 */
package com.valdato.xxgreenenergy.entity;

import org.jetbrains.annotations.Nullable;

public final class FiltrateModule {
    @Nullable
    private String title;
    private int uuid;
    private boolean isSelected;

    /**
     * The flag is stored as given and can later be flipped with setSelected, so selection state
     * lives in this object.
     */
    public FiltrateModule(int uuid, @Nullable String title, boolean isSelected) {
        this.uuid = uuid;
        this.title = title;
        this.isSelected = isSelected;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final int getUuid() {
        return this.uuid;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
