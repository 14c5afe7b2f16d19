package com.m3839.sdk.common.flow;

/**
 * A finish listener that needs only the result: code and message are dropped.
 */
public abstract class SimpleFlowFinishListener<T> implements IFlowFinishListener<T> {

    public SimpleFlowFinishListener() {
    }

    /**
     * Gets null on failure, with no code or message to tell why.
     */
    public abstract void onFlowEnd(T result);

    @Override
    public void onFlowFinish(T result, int code, String msg) {
        onFlowEnd(result);
    }
}
