// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.metadata.index;

/** Index kinds; the stand-in space keeps no indexes and scans its entries. */
public enum SpaceIndexType {
    EQUAL, EQUAL_AND_ORDERED
}
