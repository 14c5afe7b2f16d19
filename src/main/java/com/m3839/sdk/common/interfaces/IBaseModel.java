package com.m3839.sdk.common.interfaces;

/**
 * Marker of a presenter's model.
 */
public interface IBaseModel {
}
