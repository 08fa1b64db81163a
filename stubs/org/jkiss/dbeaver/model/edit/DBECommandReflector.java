// Stands in for the host application's interface DBECommandReflector.
package org.jkiss.dbeaver.model.edit;

public interface DBECommandReflector<OBJECT, COMMAND extends DBECommand> {

    void redoCommand(COMMAND command);

    void undoCommand(COMMAND command);
}
