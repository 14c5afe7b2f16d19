package com.m3839.sdk.common.flow;

/**
 * Receives the end of a flow: its result (null when it failed) with a code and message.
 */
public interface IFlowFinishListener<T> {

    /**
     * Callers must check result for null before using it.
     */
    void onFlowFinish(T result, int code, String msg);
}
