// Stands in for the host application's class DatabaseLoadService.
package org.jkiss.dbeaver.model.runtime.load;

import java.lang.reflect.InvocationTargetException;

import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public abstract class DatabaseLoadService<RESULT> {

    private final String serviceName;

    protected DatabaseLoadService(String serviceName, DBCExecutionContext executionContext) {
        // The execution context is dropped; the host's service keeps it.
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public abstract RESULT evaluate(DBRProgressMonitor monitor) throws InvocationTargetException;
}
