// Stands in for the host application's class OracleUser.
package org.jkiss.dbeaver.ext.oracle.model;

public class OracleUser extends OracleGrantee {

    private String password;

    public OracleUser(OracleDataSource dataSource, String name, boolean persisted) {
        super(dataSource, name, persisted);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
