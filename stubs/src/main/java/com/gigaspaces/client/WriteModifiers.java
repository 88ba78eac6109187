// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.client;

/**
 * How a write meets an entry with the same id: UPDATE_OR_WRITE replaces it, PARTIAL_UPDATE copies
 * only the non-null properties of the written object onto it.
 */
public enum WriteModifiers {
    UPDATE_OR_WRITE, PARTIAL_UPDATE
}
