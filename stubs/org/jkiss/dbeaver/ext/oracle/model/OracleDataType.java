// Stands in for the host application's class OracleDataType.
package org.jkiss.dbeaver.ext.oracle.model;

import java.util.List;

import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class OracleDataType {

    private final String typeName;
    private final List<String> attributeNames;

    OracleDataType(String typeName, List<String> attributeNames) {
        this.typeName = typeName;
        this.attributeNames = attributeNames;
    }

    public static OracleDataType resolveDataType(DBRProgressMonitor monitor, OracleDataSource dataSource, String schema, String typeName) throws DBCException {
        return dataSource.resolveDataType(monitor, schema == null ? typeName : schema + "." + typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public List<String> getAttributeNames() {
        return attributeNames;
    }
}
