// Stands in for the host application's class VoidProgressMonitor.
package org.jkiss.dbeaver.model.runtime;

public class VoidProgressMonitor implements DBRProgressMonitor {
}
