/*
 * Carries a pair of filter choices, output model and gun state, as nullable strings set through
 * the constructor or the setters.
 */
package com.valdato.xxgreenenergy.entity;

import org.jetbrains.annotations.Nullable;

public final class FiltrateEventMessage {
    @Nullable
    private String outputModel;
    @Nullable
    private String gunState;

    /**
     * Argument order is outputModel then gunState; either may be null and both are stored as
     * given.
     */
    public FiltrateEventMessage(@Nullable String outputModel, @Nullable String gunState) {
        this.outputModel = outputModel;
        this.gunState = gunState;
    }

    @Nullable
    public final String getGunState() {
        return this.gunState;
    }

    @Nullable
    public final String getOutputModel() {
        return this.outputModel;
    }

    public final void setGunState(@Nullable String gunState) {
        this.gunState = gunState;
    }

    public final void setOutputModel(@Nullable String outputModel) {
        this.outputModel = outputModel;
    }
}
