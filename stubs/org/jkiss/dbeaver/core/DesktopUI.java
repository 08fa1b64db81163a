// Stands in for the host application's class DesktopUI.
package org.jkiss.dbeaver.core;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;

public class DesktopUI {

    private static final DesktopUI INSTANCE = new DesktopUI();

    public static DesktopUI getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the prompt is cancelled.
     */
    public String promptProperty(String prompt, String defaultValue) {
        return UITask.run(() -> {
            InputDialog dialog = new InputDialog(UIUtils.getActiveWorkbenchShell(), "Enter value", prompt, defaultValue, null);
            return dialog.open() == Window.OK ? dialog.getValue() : null;
        });
    }

    public void showError(String title, String message, Throwable error) {
        UITask.run(() -> {
            MessageDialog.openError(UIUtils.getActiveWorkbenchShell(), title, error == null ? message : message + "\n" + error.getMessage());
            return null;
        });
    }
}
