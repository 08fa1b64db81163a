// Stands in for the host application's class DBWorkbench.
package org.jkiss.dbeaver.runtime;

public class DBWorkbench {

    public static boolean isDistributed() {
        return Boolean.getBoolean("host.distributed");
    }
}
