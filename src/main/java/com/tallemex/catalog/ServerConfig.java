package com.tallemex.catalog;

/**
 * Where the config server lives. The base address is a setting: the system property
 * "tallemex.server", by default this machine.
 */
public class ServerConfig {
    public static String baseUrl = System.getProperty("tallemex.server", "http://127.0.0.1:8080/");
}
