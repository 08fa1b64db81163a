// Stands in for the host application's interface DBSObject.
package org.jkiss.dbeaver.model.struct;

import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;

public interface DBSObject {

    OracleDataSource getDataSource();
}
