/*
 * Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging, not served by any registry): how
 * much of each request and response is logged.
 */
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** Request and response lines (method, URL, code, time). */
    BASIC,
    /** The lines and the headers. */
    HEADERS,
    /** The lines, the headers and the bodies. */
    BODY
}
