/*
 * Checks loading against a data source and the statements OracleGranteeGrantCommand builds from
 * before and after lists. The helpers build the same rows load would give: roles allowed as
 * default roles, privileges with both default flags false.
 */
package com.renritor.db.oracle.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleRole;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.junit.jupiter.api.Test;

class OracleGranteeGrantsTest {

    private final OracleDataSource dataSource = new OracleDataSource();
    /**
     * A fresh user per test, with an upper-case name so it is never quoted.
     */
    private final OracleUser scott = new OracleUser(dataSource, "SCOTT", true);

    private static OracleGranteeGrants.Grant role(String name, boolean granted, boolean admin, boolean defaultRole) {
        return new OracleGranteeGrants.Grant(name, true, granted, admin, defaultRole, true);
    }

    private static OracleGranteeGrants.Grant privilege(String name, boolean granted, boolean admin) {
        return new OracleGranteeGrants.Grant(name, false, granted, admin, false, false);
    }

    private static List<String> statements(OracleGrantee grantee, List<OracleGranteeGrants.Grant> before, List<OracleGranteeGrants.Grant> after) {
        return new OracleGranteeGrantCommand(grantee, before, after).getStatements();
    }

    @Test
    void loadsEveryRoleAndPrivilegeWithTheGranteesFlags() throws Exception {
        List<OracleGranteeGrants.Grant> grants = OracleGranteeGrants.load(new VoidProgressMonitor(), scott);
        assertEquals(List.of("APP_ADMIN", "CONNECT", "DBA", "REPORTING", "RESOURCE", "CREATE PROCEDURE", "CREATE SESSION", "CREATE TABLE", "CREATE VIEW", "SELECT ANY TABLE"),
            grants.stream().map(OracleGranteeGrants.Grant::name).toList());
        // APP_ADMIN is not held, and its default-role flag is false even for a user, so its
        // authentication type is something other than NONE.
        assertEquals(new OracleGranteeGrants.Grant("APP_ADMIN", true, false, false, false, false), grants.get(0));
        assertEquals(role("CONNECT", true, false, true), grants.get(1));
        assertEquals(role("RESOURCE", true, true, false), grants.get(4));
        assertEquals(privilege("CREATE TABLE", true, true), grants.get(7));

        // REPORTING is a role grantee, so it is missing from its own role list.
        List<OracleGranteeGrants.Grant> reporting = OracleGranteeGrants.load(new VoidProgressMonitor(), new OracleRole(dataSource, "REPORTING", true));
        assertEquals(List.of("APP_ADMIN", "CONNECT", "DBA", "RESOURCE"), reporting.stream().filter(OracleGranteeGrants.Grant::role).map(OracleGranteeGrants.Grant::name).toList());
        // CONNECT is held by REPORTING, but both default flags are false because the grantee is
        // not a user.
        assertEquals(new OracleGranteeGrants.Grant("CONNECT", true, true, false, false, false), reporting.get(1));
    }

    @Test
    void grantsRevokesAndChangesTheAdminOption() {
        // Traced in order: CREATE VIEW is newly granted with admin; CREATE TABLE is revoked
        // outright; CREATE SESSION gaining admin needs only a GRANT; SELECT ANY TABLE losing admin
        // needs a REVOKE and then a plain GRANT. Privilege names are never quoted.
        assertEquals(List.of("GRANT CREATE VIEW TO SCOTT WITH ADMIN OPTION", "REVOKE CREATE TABLE FROM SCOTT",
                "GRANT CREATE SESSION TO SCOTT WITH ADMIN OPTION", "REVOKE SELECT ANY TABLE FROM SCOTT", "GRANT SELECT ANY TABLE TO SCOTT"),
            statements(scott,
                List.of(privilege("CREATE VIEW", false, false), privilege("CREATE TABLE", true, true), privilege("CREATE SESSION", true, false), privilege("SELECT ANY TABLE", true, true)),
                List.of(privilege("CREATE VIEW", true, true), privilege("CREATE TABLE", false, false), privilege("CREATE SESSION", true, true), privilege("SELECT ANY TABLE", true, false))));
    }

    @Test
    void setsTheDefaultRolesOfAUserOnlyWhenTheyChange() {
        List<OracleGranteeGrants.Grant> before = List.of(role("CONNECT", true, false, true), role("app_role", false, false, false));
        // Default roles go from [CONNECT] to [CONNECT, "app_role"]. Granting app_role comes first,
        // then ALTER USER; the lower-case name is quoted.
        assertEquals(List.of("GRANT \"app_role\" TO SCOTT", "ALTER USER SCOTT DEFAULT ROLE CONNECT, \"app_role\""),
            statements(scott, before, List.of(role("CONNECT", true, false, true), role("app_role", true, false, true))));
        // No grant flag changes, so the only statement is ALTER USER, and the empty default list
        // becomes NONE.
        assertEquals(List.of("ALTER USER SCOTT DEFAULT ROLE NONE"),
            statements(scott, before, List.of(role("CONNECT", true, false, false), role("app_role", false, false, false))));
        // The mixed-case role name is quoted. Default roles drop from [CONNECT] to none, yet no
        // ALTER USER follows because the grantee is a role.
        assertEquals(List.of("GRANT CONNECT TO \"Mixed\" WITH ADMIN OPTION"),
            statements(new OracleRole(dataSource, "Mixed", true), before, List.of(role("CONNECT", true, true, false), before.get(1))));
    }
}
