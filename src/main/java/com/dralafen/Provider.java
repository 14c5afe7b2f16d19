package com.dralafen;

/**
 * Supplies objects of type T. AdSdkContext only stores one, so no member is declared yet.
 */
public interface Provider<T> {
}
