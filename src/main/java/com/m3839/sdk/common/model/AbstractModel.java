package com.m3839.sdk.common.model;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * Base of a model that reports to its presenter.
 */
public abstract class AbstractModel<P> implements IBaseModel {

    /**
     * Simple name of the runtime subclass, so each model logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final P presenter;

    public AbstractModel(P presenter) {
        this.presenter = presenter;
    }
}
