// Stands in for the host application's enum DBCExecutionPurpose.
package org.jkiss.dbeaver.model.exec;

public enum DBCExecutionPurpose {
    UTIL
}
