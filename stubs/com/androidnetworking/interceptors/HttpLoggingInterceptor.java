/*
 * Stand-in for Fast Android Networking (com.androidnetworking, not served by a registry): only the
 * members the app calls; OkHttp (the client the app hands to AndroidNetworking.initialize) does the work.
 */
package com.androidnetworking.interceptors;

public class HttpLoggingInterceptor {
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
