// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package org.openspaces.core.space;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openspaces.core.GigaSpace;

/** Names a space by its URL: the same URL in one JVM reaches the same in-memory space. */
public class UrlSpaceConfigurer {

    private static final Map<String, GigaSpace> SPACES = new ConcurrentHashMap<>();

    private final String url;

    public UrlSpaceConfigurer(String url) {
        this.url = url;
    }

    public GigaSpace space() {
        return SPACES.computeIfAbsent(url, name -> new GigaSpace());
    }
}
