package com.m3839.sdk.common.flow;

/**
 * A step sequence that runs after {@link #start()} and reports to a finish listener.
 */
public interface IFlow {

    /**
     * Begins the steps; the outcome arrives through the flow's finish listener.
     */
    void start();
}
