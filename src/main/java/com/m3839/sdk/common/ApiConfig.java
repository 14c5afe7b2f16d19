package com.m3839.sdk.common;

/**
 * The two API hosts, as scheme://host[:port] without a trailing slash. Each call reads the system
 * properties {@code hykb.api.sdk3839.host} and {@code hykb.api.hykb.host}, so a test can point
 * them at a local server.
 */
public final class ApiConfig {

    private static final String SDK3839_HOST_PROPERTY = "hykb.api.sdk3839.host";
    private static final String HYKB_HOST_PROPERTY = "hykb.api.hykb.host";
    private static final String DEFAULT_SDK3839_HOST = "https://api.sdk3839.example";
    private static final String DEFAULT_HYKB_HOST = "https://api.hykb.example";

    /** Serves game/init, user/grant, user/info, game/forceSdk/* and the log report. */
    public String apiSDK3839Host() {
        return host(SDK3839_HOST_PROPERTY, DEFAULT_SDK3839_HOST);
    }

    /** Serves kuaibao/android/devsdk.php. */
    public String apiHykbHost() {
        return host(HYKB_HOST_PROPERTY, DEFAULT_HYKB_HOST);
    }

    private static String host(String property, String defaultHost) {
        String host = System.getProperty(property);
        // A blank property counts as unset, so setting it to spaces cannot leave the host empty.
        if (host == null || host.trim().isEmpty()) {
            host = defaultHost;
        }
        // Also trims a property value that has spaces around it.
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
