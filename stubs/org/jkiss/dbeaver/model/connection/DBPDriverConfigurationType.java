// Stands in for the host application's enum DBPDriverConfigurationType.
package org.jkiss.dbeaver.model.connection;

public enum DBPDriverConfigurationType {
    MANUAL
}
