// Stands in for the host application's editor input: the object that the editors of one window share, with its command context.
package org.jkiss.dbeaver.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;

public class DatabaseEditorInput {

    private final Object databaseObject;
    private final DBCExecutionContext executionContext;
    private final DBECommandContext commandContext;
    final List<AbstractDatabaseObjectEditor<?>> editors = new ArrayList<>();

    public DatabaseEditorInput(Object databaseObject, DBCExecutionContext executionContext) {
        this.databaseObject = databaseObject;
        this.executionContext = executionContext;
        this.commandContext = new DBECommandContext(executionContext);
    }

    public Object getDatabaseObject() {
        return databaseObject;
    }

    public DBCExecutionContext getExecutionContext() {
        return executionContext;
    }

    public DBECommandContext getCommandContext() {
        return commandContext;
    }
}
