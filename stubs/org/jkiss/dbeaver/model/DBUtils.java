// Stands in for the host application's class DBUtils.
package org.jkiss.dbeaver.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataType;
import org.jkiss.dbeaver.model.data.DBDValueHandler;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class DBUtils {

    /**
     * An object is read-only when its connection is.
     */
    public static boolean isReadOnly(DBSObject object) {
        try {
            // This stub asks the live JDBC connection and counts any error as read-only; the host
            // reads the connection's read-only setting instead.
            return object.getDataSource().getConnection().isReadOnly();
        } catch (DBCException | SQLException e) {
            return true;
        }
    }

    /**
     * The handler converts a value to the type in the database; character types take any text.
     */
    public static DBDValueHandler findValueHandler(OracleDataSource dataSource, OracleDataType type) {
        return (session, dataType, object, copy, validateValue) -> {
            if ("CHAR".equals(dataType.getTypeName())) {
                return String.valueOf(object);
            }
            try (PreparedStatement statement = ((JDBCSession) session).prepareStatement("SELECT CAST(? AS " + dataType.getTypeName() + ") FROM DUAL")) {
                statement.setObject(1, object);
                try (ResultSet result = statement.executeQuery()) {
                    result.next();
                    return result.getObject(1);
                }
            } catch (SQLException e) {
                throw new DBCException(e.getMessage(), e);
            }
        };
    }

    public static DBCSession openMetaSession(DBRProgressMonitor monitor, OracleDataSource dataSource, String task) throws DBCException {
        return new DBCExecutionContext(dataSource).openSession(monitor, DBCExecutionPurpose.UTIL, task);
    }
}
