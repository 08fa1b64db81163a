// Stands in for the host application's interface DBEObjectConfigurator.
package org.jkiss.dbeaver.model.edit;

import java.util.Map;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBEObjectConfigurator<OBJECT> {

    OBJECT configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, OBJECT object, Map<String, Object> options);
}
