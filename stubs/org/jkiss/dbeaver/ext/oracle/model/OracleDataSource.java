// Stands in for the host application's class OracleDataSource.
package org.jkiss.dbeaver.ext.oracle.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.server.OracleServer;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLDialect;

public class OracleDataSource {

    private final SQLDialect dialect = new OracleSQLDialect();
    private Connection connection;

    public SQLDialect getSQLDialect() {
        return dialect;
    }

    public synchronized Connection getConnection() throws DBCException {
        try {
            if (connection == null) {
                connection = OracleServer.connect();
            }
            return connection;
        } catch (SQLException e) {
            throw new DBCException(e.getMessage(), e);
        }
    }

    /**
     * Reads a type and its attributes from the dictionary; the schema part of the name is not
     * needed there. An unknown type gives null.
     */
    public OracleDataType resolveDataType(DBRProgressMonitor monitor, String fullTypeName) throws DBCException {
        String typeName = fullTypeName.substring(fullTypeName.lastIndexOf('.') + 1);
        try (PreparedStatement statement = getConnection().prepareStatement(
            "SELECT a.ATTR_NAME FROM ALL_TYPES t LEFT JOIN ALL_TYPE_ATTRS a ON a.TYPE_NAME = t.TYPE_NAME WHERE t.TYPE_NAME = ? ORDER BY a.ATTR_NO")) {
            statement.setString(1, typeName);
            try (ResultSet result = statement.executeQuery()) {
                List<String> attributes = new ArrayList<>();
                if (!result.next()) {
                    return null;
                }
                do {
                    if (result.getString(1) != null) {
                        attributes.add(result.getString(1));
                    }
                } while (result.next());
                return new OracleDataType(typeName, attributes);
            }
        } catch (SQLException e) {
            throw new DBCException(e.getMessage(), e);
        }
    }
}
