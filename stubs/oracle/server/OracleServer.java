// Stands in for the Oracle server: an H2 database in Oracle mode holding the dictionary tables, and the privilege statements H2 cannot run.
package oracle.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleServer {

    /**
     * A private in-memory database per connection, built from the dictionary script.
     */
    private static final String DEFAULT_URL = "jdbc:h2:mem:;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;INIT=RUNSCRIPT FROM 'classpath:oracle/server/dictionary.sql'";
    private static final String NAME = "(\"(?:[^\"]|\"\")+\"|[\\w$#]+)";
    /**
     * Oracle's GRANT accepts a comma-separated list of privileges or roles and of grantees. This
     * stub reads group 1 as one name, so "GRANT A, B TO X" is stored as the single item "A, B".
     */
    private static final Pattern GRANT = Pattern.compile("GRANT (.+) TO " + NAME + "( WITH ADMIN OPTION)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern REVOKE = Pattern.compile("REVOKE (.+) FROM " + NAME, Pattern.CASE_INSENSITIVE);
    /**
     * Oracle also accepts DEFAULT ROLE ALL and ALL EXCEPT. This stub treats only NONE specially,
     * so ALL is matched as a role named ALL and leaves every role of the grantee non-default.
     */
    private static final Pattern DEFAULT_ROLE = Pattern.compile("ALTER USER " + NAME + " DEFAULT ROLE (.+)", Pattern.CASE_INSENSITIVE);

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(System.getProperty("oracle.server.url", DEFAULT_URL));
    }

    /**
     * Carries out GRANT, REVOKE and ALTER USER ... DEFAULT ROLE on the dictionary tables; false for
     * any other statement.
     */
    public static boolean execute(Connection connection, String sql) throws SQLException {
        sql = sql.trim();
        Matcher matcher;
        if ((matcher = GRANT.matcher(sql)).matches()) {
            String item = name(matcher.group(1));
            String grantee = name(matcher.group(2));
            String admin = matcher.group(3) == null ? "NO" : "YES";
            boolean role = update(connection, "SELECT 1 FROM DBA_ROLES WHERE ROLE = ?", item) > 0;
            String table = role ? "DBA_ROLE_PRIVS" : "DBA_SYS_PRIVS";
            String column = role ? "GRANTED_ROLE" : "PRIVILEGE";
            if (update(connection, "UPDATE " + table + " SET ADMIN_OPTION = CASE WHEN ? = 'YES' THEN 'YES' ELSE ADMIN_OPTION END WHERE GRANTEE = ? AND " + column + " = ?", admin, grantee, item) == 0) {
                update(connection, role
                    ? "INSERT INTO DBA_ROLE_PRIVS (ADMIN_OPTION, GRANTEE, GRANTED_ROLE, DEFAULT_ROLE) VALUES (?, ?, ?, 'NO')"
                    : "INSERT INTO DBA_SYS_PRIVS (ADMIN_OPTION, GRANTEE, PRIVILEGE) VALUES (?, ?, ?)", admin, grantee, item);
            }
        } else if ((matcher = REVOKE.matcher(sql)).matches()) {
            String item = name(matcher.group(1));
            String grantee = name(matcher.group(2));
            if (update(connection, "DELETE FROM DBA_ROLE_PRIVS WHERE GRANTED_ROLE = ? AND GRANTEE = ?", item, grantee)
                + update(connection, "DELETE FROM DBA_SYS_PRIVS WHERE PRIVILEGE = ? AND GRANTEE = ?", item, grantee) == 0) {
                throw new SQLException("ORA-01927: cannot REVOKE privileges you did not grant");
            }
        } else if ((matcher = DEFAULT_ROLE.matcher(sql)).matches()) {
            String grantee = name(matcher.group(1));
            List<String> roles = Arrays.stream(matcher.group(2).split(",")).map(OracleServer::name).toList();
            update(connection, "UPDATE DBA_ROLE_PRIVS SET DEFAULT_ROLE = 'NO' WHERE GRANTEE = ?", grantee);
            for (String role : roles) {
                if (!role.equals("NONE")) {
                    update(connection, "UPDATE DBA_ROLE_PRIVS SET DEFAULT_ROLE = 'YES' WHERE GRANTEE = ? AND GRANTED_ROLE = ?", grantee, role);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * A quoted identifier loses its quotes; an unquoted one is stored in upper case.
     */
    private static String name(String identifier) {
        identifier = identifier.trim();
        if (identifier.startsWith("\"")) {
            return identifier.substring(1, identifier.length() - 1).replace("\"\"", "\"");
        }
        return identifier.toUpperCase(Locale.ROOT);
    }

    /**
     * Runs one parameterised statement; a query gives 1 when it finds a row.
     */
    private static int update(Connection connection, String sql, String... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            return statement.execute() ? (statement.getResultSet().next() ? 1 : 0) : statement.getUpdateCount();
        }
    }
}
