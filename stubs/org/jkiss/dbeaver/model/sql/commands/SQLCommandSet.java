// Stands in for the host application's class SQLCommandSet.
package org.jkiss.dbeaver.model.sql.commands;

import org.jkiss.dbeaver.model.sql.SQLDialect;

public class SQLCommandSet {

    /**
     * A quoted name loses its quotes; an unquoted one takes the dialect's identifier case.
     */
    public static String prepareVarName(SQLDialect dialect, String name) {
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return dialect.getUnquotedString(name);
        }
        return dialect.toIdentifierCase(name);
    }
}
