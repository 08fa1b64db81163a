// Stands in for the host application's interface DBPAuthInfo.
package org.jkiss.dbeaver.model.connection;

public interface DBPAuthInfo {

    String getUserName();

    String getUserPassword();
}
