/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpResponseException (ksoap2 is not served): an HTTP
 * reply with an error status.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
