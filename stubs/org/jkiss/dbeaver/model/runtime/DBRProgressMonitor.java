// Stands in for the host application's interface DBRProgressMonitor.
package org.jkiss.dbeaver.model.runtime;

public interface DBRProgressMonitor {
}
