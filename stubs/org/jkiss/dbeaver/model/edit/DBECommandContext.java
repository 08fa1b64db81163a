// Stands in for the host application's class DBECommandContext.
package org.jkiss.dbeaver.model.edit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.impl.edit.DBECommandAdapter;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

public class DBECommandContext {

    private record Entry(DBECommand command, DBECommandReflector<?, DBECommand> reflector) {
    }

    private final DBCExecutionContext executionContext;
    private final List<Entry> commands = new ArrayList<>();
    private final List<Entry> undone = new ArrayList<>();
    private final List<DBECommandAdapter> listeners = new ArrayList<>();
    private Map<Object, Object> userParams = new HashMap<>();

    public DBECommandContext(DBCExecutionContext executionContext) {
        this.executionContext = executionContext;
    }

    public Map<Object, Object> getUserParams() {
        return userParams;
    }

    public boolean isDirty() {
        return !commands.isEmpty();
    }

    public void addCommandListener(DBECommandAdapter listener) {
        listeners.add(listener);
    }

    public void removeCommandListener(DBECommandAdapter listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public <COMMAND extends DBECommand> void addCommand(COMMAND command, DBECommandReflector<?, COMMAND> reflector) {
        commands.add(new Entry(command, (DBECommandReflector<?, DBECommand>) reflector));
        undone.clear();
    }

    /**
     * Runs every command's statements in order, printing each one as the host's query log would.
     */
    public void save() throws DBException {
        // This uses a no-op progress monitor, while the host's save is given the caller's monitor.
        try (JDBCSession session = executionContext.openSession(new VoidProgressMonitor(), DBCExecutionPurpose.UTIL, "Save changes")) {
            while (!commands.isEmpty()) {
                for (String statement : commands.get(0).command().getStatements()) {
                    // This stub prints each statement to standard output, which the host's command
                    // context does not do.
                    System.out.println(statement);
                    session.execute(statement);
                }
                commands.remove(0);
            }
        }
        undone.clear();
        userParams = new HashMap<>();
        List.copyOf(listeners).forEach(DBECommandAdapter::onSave);
    }

    public void revert() {
        while (isDirty()) {
            undo();
        }
        undone.clear();
        userParams = new HashMap<>();
        List.copyOf(listeners).forEach(DBECommandAdapter::onReset);
    }

    public void undo() {
        if (isDirty()) {
            Entry entry = commands.remove(commands.size() - 1);
            entry.reflector().undoCommand(entry.command());
            undone.add(entry);
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            Entry entry = undone.remove(undone.size() - 1);
            entry.reflector().redoCommand(entry.command());
            commands.add(entry);
        }
    }
}
