// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package org.openspaces.core;

/** Hands out the proxy of a space; in the stand-in the in-memory space is its own proxy. */
public class GigaSpaceConfigurer {

    private final GigaSpace space;

    public GigaSpaceConfigurer(GigaSpace space) {
        this.space = space;
    }

    public GigaSpace gigaSpace() {
        return space;
    }
}
