// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.query;

/** Names one entry by its type name and id. */
public class IdQuery<T> {

    private final String typeName;
    private final Object id;

    public IdQuery(String typeName, Object id) {
        this.typeName = typeName;
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public Object getId() {
        return id;
    }
}
