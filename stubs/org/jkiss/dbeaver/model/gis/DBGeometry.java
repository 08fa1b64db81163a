// Stands in for the host application's class DBGeometry.
package org.jkiss.dbeaver.model.gis;

public class DBGeometry {

    private final Object rawValue;

    public DBGeometry(Object rawValue) {
        this.rawValue = rawValue;
    }

    public Object getRawValue() {
        return rawValue;
    }
}
