// Stands in for the host application's class Log.
package org.jkiss.dbeaver;

public class Log {

    public static Log getLog(Class<?> type) {
        return new Log();
    }
}
