// Stands in for the host application's class DatabaseEditorUtils.
package org.jkiss.dbeaver.ui.editors;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.core.DesktopUI;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.navigator.DBNEvent;

public class DatabaseEditorUtils {

    private interface Task {
        void run() throws DBException;
    }

    /**
     * After a save the open editors of the input are told, as the host's navigator does.
     */
    public static void contributeStandardEditorActions(DatabaseEditorInput site, IContributionManager contributionManager) {
        DBECommandContext context = site.getCommandContext();
        contributionManager.add(action("Save", () -> {
            context.save();
            for (AbstractDatabaseObjectEditor<?> editor : site.editors.toArray(new AbstractDatabaseObjectEditor<?>[0])) {
                editor.refreshPart(new DBNEvent(DBNEvent.UPDATE_ON_SAVE), false);
            }
        }));
        contributionManager.add(action("Revert", context::revert));
        contributionManager.add(action("Undo", context::undo));
        contributionManager.add(action("Redo", context::redo));
    }

    private static Action action(String text, Task task) {
        return new Action(text) {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (DBException e) {
                    DesktopUI.getInstance().showError(text, e.getMessage(), e);
                }
            }
        };
    }
}
