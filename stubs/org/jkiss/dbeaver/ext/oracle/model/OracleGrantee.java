// Stands in for the host application's class OracleGrantee.
package org.jkiss.dbeaver.ext.oracle.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class OracleGrantee implements DBSObject {

    private final OracleDataSource dataSource;
    private final boolean persisted;
    private String name;

    protected OracleGrantee(OracleDataSource dataSource, String name, boolean persisted) {
        this.dataSource = dataSource;
        this.name = name;
        this.persisted = persisted;
    }

    @Override
    public OracleDataSource getDataSource() {
        return dataSource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPersisted() {
        return persisted;
    }
}
