// Stands in for the host application's interface SQLDialect.
package org.jkiss.dbeaver.model.sql;

public interface SQLDialect {

    String getUnquotedString(String quoted);

    /**
     * The case in which the database stores an unquoted identifier.
     */
    String toIdentifierCase(String identifier);
}
