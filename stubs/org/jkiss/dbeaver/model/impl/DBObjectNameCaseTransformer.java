// Stands in for the host application's class DBObjectNameCaseTransformer.
package org.jkiss.dbeaver.model.impl;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.model.struct.DBSObject;

public class DBObjectNameCaseTransformer {

    public static String transformObjectName(DBSObject object, String name) {
        return transformName(object.getDataSource(), name);
    }

    public static String transformName(OracleDataSource dataSource, String name) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
            return name;
        }
        return dataSource.getSQLDialect().toIdentifierCase(name);
    }
}
