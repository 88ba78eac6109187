// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package com.gigaspaces.annotation.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpaceIndex {
    com.gigaspaces.metadata.index.SpaceIndexType type();
}
