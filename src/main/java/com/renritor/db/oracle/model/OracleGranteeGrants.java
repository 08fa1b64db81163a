/*
 * Loads, for one grantee, a row for every role and every system privilege in a single metadata
 * session, marking which ones the grantee holds and with what options. Roles come first, then
 * privileges.
 */
package com.renritor.db.oracle.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Every role and system privilege, with what the grantee holds of each.
 */
public class OracleGranteeGrants {

    /**
     * One role or system privilege and its flags for the grantee.
     */
    public record Grant(String name, boolean role, boolean granted, boolean adminOption, boolean defaultRole, boolean defaultRoleAllowed) {
    }

    /**
     * Roles first, then system privileges, each ordered by name. A role cannot be granted to itself,
     * so a role grantee is left out of its own list.
     */
    public static List<Grant> load(DBRProgressMonitor monitor, OracleGrantee grantee) throws DBException {
        // Only a user can have default roles, so the default-role flag stays false for every row
        // of a role grantee.
        boolean user = grantee instanceof OracleUser;
        List<Grant> grants = new ArrayList<>();
        try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, grantee.getDataSource(), "Load grants")) {
            // The left join keeps every role; a non-null GRANTED_ROLE means the grantee holds it.
            try (PreparedStatement statement = session.prepareStatement(
                "SELECT r.ROLE, p.GRANTED_ROLE, p.ADMIN_OPTION, p.DEFAULT_ROLE, r.AUTHENTICATION_TYPE FROM DBA_ROLES r " +
                    "LEFT JOIN DBA_ROLE_PRIVS p ON p.GRANTED_ROLE = r.ROLE AND p.GRANTEE = ? WHERE r.ROLE <> ? ORDER BY r.ROLE")) {
                statement.setString(1, grantee.getName());
                statement.setString(2, grantee.getName());
                try (ResultSet result = statement.executeQuery()) {
                    while (result.next()) {
                        // A role counts as allowed to be a default role only for a user grantee
                        // and only when its AUTHENTICATION_TYPE is NONE.
                        grants.add(new Grant(result.getString(1), true, result.getString(2) != null,
                            "YES".equals(result.getString(3)), "YES".equals(result.getString(4)),
                            user && "NONE".equals(result.getString(5))));
                    }
                }
            }
            // Same left join over the privilege map. Privileges never carry default-role flags.
            try (PreparedStatement statement = session.prepareStatement(
                "SELECT m.NAME, s.PRIVILEGE, s.ADMIN_OPTION FROM SYSTEM_PRIVILEGE_MAP m " +
                    "LEFT JOIN DBA_SYS_PRIVS s ON s.PRIVILEGE = m.NAME AND s.GRANTEE = ? ORDER BY m.NAME")) {
                statement.setString(1, grantee.getName());
                try (ResultSet result = statement.executeQuery()) {
                    while (result.next()) {
                        grants.add(new Grant(result.getString(1), false, result.getString(2) != null,
                            "YES".equals(result.getString(3)), false, false));
                    }
                }
            }
        } catch (SQLException e) {
            // A SQLException from either query is wrapped, so callers see only DBException; the
            // session is closed by try-with-resources in both cases.
            throw new DBException("Cannot load the grants of " + grantee.getName(), e);
        }
        return grants;
    }
}
