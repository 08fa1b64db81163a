// Stands in for the host application's interface SQLControlCommand.
package org.jkiss.dbeaver.model.sql;

import java.util.Map;

public interface SQLControlCommand {

    Map<String, String> getParameters();
}
