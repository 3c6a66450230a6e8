/*
 * Three constants, NONE, BASIC and HEADERS, ordered by declaration, with no other data.
 */
package com.torbedor.net;

public enum Level {
    NONE,
    BASIC,
    HEADERS
}
