/*
 * Holds the kinds of network connection the app tells apart.
 */
package com.tortavo.library.helpers;

public class Enums {

    /**
     * WIFI, a fast mobile network (3G and later) or a slow one (2G).
     */
    public enum ConnectionType {
        WIFI, H_SPEED, L_SPEED
    }
}
