package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * Base of a presenter: it keeps its view and creates its model through {@link #initModel()}.
 */
public abstract class AbstractPresenter {

    protected final String TAG = getClass().getSimpleName();

    protected Object view;

    protected IBaseModel model;

    public AbstractPresenter(Object view) {
        this.view = view;
        // initModel runs inside this constructor, before subclass fields are set, so it must not
        // read them.
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
