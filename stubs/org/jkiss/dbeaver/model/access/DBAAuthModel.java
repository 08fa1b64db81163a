// Stands in for the host application's interface DBAAuthModel.
package org.jkiss.dbeaver.model.access;

public interface DBAAuthModel<CREDENTIALS> {
}
