// Stands in for the host application's command type: one undoable change whose statements the command context runs on save.
package org.jkiss.dbeaver.model.edit;

import java.util.List;

public interface DBECommand {

    List<String> getStatements();
}
