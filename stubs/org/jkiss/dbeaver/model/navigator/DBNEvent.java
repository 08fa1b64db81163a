// Stands in for the host application's class DBNEvent.
package org.jkiss.dbeaver.model.navigator;

public class DBNEvent {

    public static final Object UPDATE_ON_SAVE = new Object();

    private final Object source;

    public DBNEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
