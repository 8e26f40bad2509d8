/*
 * Adds no state, so it serializes and parses exactly as BusinessObject does.
 */
package com.quanemex.models;

/**
 * Its feed's items are read into the list of BusinessObject.
 */
public class Genres extends BusinessObject {
    private static final long serialVersionUID = 1L;
}
