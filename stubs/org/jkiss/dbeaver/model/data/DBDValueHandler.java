// Stands in for the host application's interface DBDValueHandler.
package org.jkiss.dbeaver.model.data;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataType;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCSession;

public interface DBDValueHandler {

    /**
     * The host's parameter here is DBSTypedObject.
     */
    Object getValueFromObject(DBCSession session, OracleDataType type, Object object, boolean copy, boolean validateValue) throws DBCException;
}
