// Stands in for the host application's class AbstractDatabaseObjectEditor.
package org.jkiss.dbeaver.ui.editors;

import org.eclipse.swt.widgets.Composite;
import org.jkiss.dbeaver.model.edit.DBECommand;
import org.jkiss.dbeaver.model.edit.DBECommandReflector;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.ui.IRefreshablePart;

public abstract class AbstractDatabaseObjectEditor<OBJECT> implements IRefreshablePart {

    private DatabaseEditorInput editorInput;

    public void init(DatabaseEditorInput editorInput) {
        this.editorInput = editorInput;
        editorInput.editors.add(this);
    }

    public abstract void createPartControl(Composite parent);

    public abstract void activatePart();

    public abstract void deactivatePart();

    public abstract void setFocus();

    public void dispose() {
        editorInput.editors.remove(this);
    }

    /**
     * The site that the editor's actions work on: its input.
     */
    public DatabaseEditorInput getSite() {
        // In the host application this editor is an Eclipse editor part, so getSite gives its
        // workbench editor site, not the input returned here.
        return editorInput;
    }

    public DatabaseEditorInput getEditorInput() {
        return editorInput;
    }

    @SuppressWarnings("unchecked")
    public OBJECT getDatabaseObject() {
        return (OBJECT) editorInput.getDatabaseObject();
    }

    public DBCExecutionContext getExecutionContext() {
        return editorInput.getExecutionContext();
    }

    protected <COMMAND extends DBECommand> void addChangeCommand(COMMAND command, DBECommandReflector<OBJECT, COMMAND> reflector) {
        editorInput.getCommandContext().addCommand(command, reflector);
    }
}
