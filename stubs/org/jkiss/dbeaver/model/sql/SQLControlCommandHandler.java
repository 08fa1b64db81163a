// Stands in for the host application's interface SQLControlCommandHandler.
package org.jkiss.dbeaver.model.sql;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface SQLControlCommandHandler {

    SQLControlResult handleCommand(DBRProgressMonitor monitor, SQLControlCommand command, SQLScriptContext scriptContext) throws DBException;
}
