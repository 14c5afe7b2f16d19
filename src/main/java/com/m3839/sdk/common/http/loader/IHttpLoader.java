package com.m3839.sdk.common.http.loader;

/**
 * A loader bound to one API host.
 */
public interface IHttpLoader {

    /**
     * The base URL to which every API path of this loader is appended.
     */
    String getCurrentHost();
}
