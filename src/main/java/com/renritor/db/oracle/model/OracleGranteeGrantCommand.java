package com.renritor.db.oracle.model;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.edit.DBECommand;

/**
 * One edit of a grantee's grants: the list before and after it, and the statements that carry the
 * change out.
 */
public class OracleGranteeGrantCommand implements DBECommand {

    private final OracleGrantee grantee;
    private final List<OracleGranteeGrants.Grant> before;
    private final List<OracleGranteeGrants.Grant> after;

    public OracleGranteeGrantCommand(OracleGrantee grantee, List<OracleGranteeGrants.Grant> before, List<OracleGranteeGrants.Grant> after) {
        this.grantee = grantee;
        this.before = before;
        this.after = after;
    }

    public List<OracleGranteeGrants.Grant> getBefore() {
        return before;
    }

    public List<OracleGranteeGrants.Grant> getAfter() {
        return after;
    }

    /**
     * Both lists hold the same items in the same order. Oracle keeps an admin option through a
     * second GRANT, so taking it away needs a REVOKE and a GRANT without it.
     */
    @Override
    public List<String> getStatements() {
        String granteeName = quote(grantee.getName());
        List<String> statements = new ArrayList<>();
        for (int i = 0; i < after.size(); i++) {
            OracleGranteeGrants.Grant was = before.get(i);
            OracleGranteeGrants.Grant now = after.get(i);
            String item = now.role() ? quote(now.name()) : now.name();
            String grant = "GRANT " + item + " TO " + granteeName + (now.adminOption() ? " WITH ADMIN OPTION" : "");
            if (now.granted() != was.granted()) {
                statements.add(now.granted() ? grant : "REVOKE " + item + " FROM " + granteeName);
            } else if (now.granted() && now.adminOption() != was.adminOption()) {
                if (!now.adminOption()) {
                    statements.add("REVOKE " + item + " FROM " + granteeName);
                }
                statements.add(grant);
            }
        }
        List<String> defaultRoles = defaultRoles(after);
        if (grantee instanceof OracleUser && !defaultRoles.equals(defaultRoles(before))) {
            statements.add("ALTER USER " + granteeName + " DEFAULT ROLE " + (defaultRoles.isEmpty() ? "NONE" : String.join(", ", defaultRoles)));
        }
        return statements;
    }

    private static List<String> defaultRoles(List<OracleGranteeGrants.Grant> grants) {
        return grants.stream().filter(grant -> grant.role() && grant.granted() && grant.defaultRole()).map(grant -> quote(grant.name())).toList();
    }

    /**
     * A plain upper-case identifier stays as it is; any other name is quoted.
     */
    private static String quote(String name) {
        return name.matches("[A-Z][A-Z0-9_$#]*") ? name : '"' + name.replace("\"", "\"\"") + '"';
    }
}
