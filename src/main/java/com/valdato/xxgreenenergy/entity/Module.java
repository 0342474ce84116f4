/*
 * Holds one home page module entry: an int uuid, an int image value, nullable title and mask text,
 * and an isLine flag. ModuleSection wraps it as a list item, and every field can be changed
 * through its setter.
 */
package com.valdato.xxgreenenergy.entity;

import org.jetbrains.annotations.Nullable;

public final class Module {
    @Nullable
    private String title;
    @Nullable
    private String mask;
    private int uuid;
    private int image;
    private boolean isLine;

    /**
     * Arguments run uuid, image, title, mask, isLine; title and mask are stored as given, null
     * included.
     */
    public Module(int uuid, int image, @Nullable String title, @Nullable String mask, boolean isLine) {
        this.uuid = uuid;
        this.image = image;
        this.title = title;
        this.mask = mask;
        this.isLine = isLine;
    }

    public final int getImage() {
        return this.image;
    }

    @Nullable
    public final String getMask() {
        return this.mask;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final int getUuid() {
        return this.uuid;
    }

    public final boolean isLine() {
        return this.isLine;
    }

    public final void setImage(int image) {
        this.image = image;
    }

    public final void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    public final void setMask(@Nullable String mask) {
        this.mask = mask;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
