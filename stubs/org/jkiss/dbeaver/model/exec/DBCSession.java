// Stands in for the host application's interface DBCSession.
package org.jkiss.dbeaver.model.exec;

public interface DBCSession extends AutoCloseable {

    @Override
    void close();
}
