// Stands in for the host application's class NLS.
package org.jkiss.dbeaver.utils;

public class NLS {

    public static String bind(String message, Object binding) {
        return org.eclipse.osgi.util.NLS.bind(message, binding);
    }
}
