// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.client;

/** One slot per requested id, in request order, null where no entry has that id. */
public class ReadByIdsResult<T> {

    private final T[] results;

    public ReadByIdsResult(T[] results) {
        this.results = results;
    }

    public T[] getResultsArray() {
        return results;
    }
}
