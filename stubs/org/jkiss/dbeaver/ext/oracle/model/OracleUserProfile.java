// Stands in for the host application's class OracleUserProfile.
package org.jkiss.dbeaver.ext.oracle.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

public class OracleUserProfile implements DBSObject {

    private final OracleDataSource dataSource;
    private String name;

    public OracleUserProfile(OracleDataSource dataSource) {
        this.dataSource = dataSource;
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
}
