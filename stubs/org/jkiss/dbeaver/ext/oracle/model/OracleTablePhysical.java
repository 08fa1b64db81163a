// Stands in for the host application's class OracleTablePhysical.
package org.jkiss.dbeaver.ext.oracle.model;

import org.jkiss.dbeaver.model.DBPEvaluationContext;

public class OracleTablePhysical {

    private final OracleDataSource dataSource;
    private final String qualifiedName;
    private final boolean persisted;

    public OracleTablePhysical(OracleDataSource dataSource, String qualifiedName, boolean persisted) {
        this.dataSource = dataSource;
        this.qualifiedName = qualifiedName;
        this.persisted = persisted;
    }

    public OracleDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Ignores the context; the host builds this name from schema and table.
     */
    public String getFullyQualifiedName(DBPEvaluationContext context) {
        return qualifiedName;
    }

    public boolean isPersisted() {
        return persisted;
    }
}
