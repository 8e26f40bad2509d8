package com.tortavo.managers;

/**
 * The listener type that database helpers take for their upgrades.
 */
public interface IDBUpdateListener {
}
