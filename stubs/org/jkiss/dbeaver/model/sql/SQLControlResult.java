// Stands in for the host application's class SQLControlResult.
package org.jkiss.dbeaver.model.sql;

public class SQLControlResult {

    private SQLControlResult() {
    }

    public static SQLControlResult success() {
        return new SQLControlResult();
    }
}
