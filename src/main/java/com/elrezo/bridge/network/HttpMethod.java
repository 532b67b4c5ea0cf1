/*
 * Tells how a request is sent; HttpRequestVO starts every request as GET.
 */
package com.elrezo.bridge.network;

/**
 * Methods the app sends. GET carries its params in the query, POST and PUT in the body.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT
}
