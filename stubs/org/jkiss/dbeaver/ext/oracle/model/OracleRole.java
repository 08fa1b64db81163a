// Stands in for the host application's class OracleRole.
package org.jkiss.dbeaver.ext.oracle.model;

public class OracleRole extends OracleGrantee {

    public OracleRole(OracleDataSource dataSource, String name, boolean persisted) {
        super(dataSource, name, persisted);
    }
}
