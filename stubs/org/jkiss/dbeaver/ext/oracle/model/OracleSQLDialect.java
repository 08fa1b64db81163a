// Stands in for the host application's Oracle SQL dialect: single-quoted strings and upper-case identifiers.
package org.jkiss.dbeaver.ext.oracle.model;

import java.util.Locale;

import org.jkiss.dbeaver.model.sql.SQLDialect;

public class OracleSQLDialect implements SQLDialect {

    /**
     * Strips one pair of single or double quotes and undoubles the quotes inside.
     */
    @Override
    public String getUnquotedString(String quoted) {
        if (quoted.length() > 1) {
            char quote = quoted.charAt(0);
            if ((quote == '\'' || quote == '"') && quoted.charAt(quoted.length() - 1) == quote) {
                return quoted.substring(1, quoted.length() - 1).replace(quote + "" + quote, String.valueOf(quote));
            }
        }
        return quoted;
    }

    @Override
    public String toIdentifierCase(String identifier) {
        return identifier.toUpperCase(Locale.ROOT);
    }
}
