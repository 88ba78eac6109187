// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.document;

import java.util.HashMap;
import java.util.Map;

/**
 * An entry without a class: a type name and a map of properties. The stand-in's own rule: a
 * document's id is the value of its property "id".
 */
public class SpaceDocument {

    private final String typeName;
    private final Map<String, Object> properties;

    public SpaceDocument(String typeName, Map<String, Object> properties) {
        this.typeName = typeName;
        this.properties = new HashMap<>(properties);
    }

    public String getTypeName() {
        return typeName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
