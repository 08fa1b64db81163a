// Stands in for the host application's interface IValueController.
package org.jkiss.dbeaver.ui.data;

import org.jkiss.dbeaver.model.exec.DBCExecutionContext;

public interface IValueController {

    DBCExecutionContext getExecutionContext();
}
