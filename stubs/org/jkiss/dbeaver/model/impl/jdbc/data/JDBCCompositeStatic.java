// Stands in for the host application's class JDBCCompositeStatic.
package org.jkiss.dbeaver.model.impl.jdbc.data;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataType;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;

public class JDBCCompositeStatic {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public JDBCCompositeStatic(DBCSession session, OracleDataType type, Struct struct) throws DBCException {
        try {
            Object[] values = struct.getAttributes();
            List<String> names = type.getAttributeNames();
            for (int i = 0; i < Math.min(values.length, names.size()); i++) {
                attributes.put(names.get(i), values[i]);
            }
        } catch (SQLException e) {
            throw new DBCException(e.getMessage(), e);
        }
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }
}
