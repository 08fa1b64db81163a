// Stands in for the host application's class EnterNameDialog.
package org.jkiss.dbeaver.ui.dialogs;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class EnterNameDialog {

    /**
     * Null when the dialog is cancelled.
     */
    public static String chooseName(Shell parent, String title, String initialName) {
        InputDialog dialog = new InputDialog(parent, title, "Name", initialName, null);
        return dialog.open() == Window.OK ? dialog.getValue() : null;
    }
}
