// Stands in for the host application's class JDBCSession.
package org.jkiss.dbeaver.model.exec.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.server.OracleServer;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;

public class JDBCSession implements DBCSession {

    private final Connection connection;

    public JDBCSession(Connection connection) {
        this.connection = connection;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    /**
     * Runs one statement; the Oracle server's stand-in carries out the privilege statements H2 cannot run.
     */
    public void execute(String sql) throws DBCException {
        try {
            if (!OracleServer.execute(connection, sql)) {
                try (Statement statement = connection.createStatement()) {
                    statement.execute(sql);
                }
            }
        } catch (SQLException e) {
            throw new DBCException(e.getMessage(), e);
        }
    }

    /**
     * The connection belongs to the data source and stays open.
     */
    @Override
    public void close() {
    }
}
