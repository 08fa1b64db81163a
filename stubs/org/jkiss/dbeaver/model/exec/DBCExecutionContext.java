// Stands in for the host application's class DBCExecutionContext.
package org.jkiss.dbeaver.model.exec;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBCExecutionContext {

    private final OracleDataSource dataSource;

    public DBCExecutionContext(OracleDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public OracleDataSource getDataSource() {
        return dataSource;
    }

    public JDBCSession openSession(DBRProgressMonitor monitor, DBCExecutionPurpose purpose, String task) throws DBCException {
        // Ignores monitor, purpose and task, which the host's session keeps.
        return new JDBCSession(dataSource.getConnection());
    }
}
