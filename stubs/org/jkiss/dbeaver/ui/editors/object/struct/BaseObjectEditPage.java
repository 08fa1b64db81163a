// Stands in for the host application's class BaseObjectEditPage.
package org.jkiss.dbeaver.ui.editors.object.struct;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.core.DesktopUI;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.UIUtils;

public abstract class BaseObjectEditPage {

    private final String title;
    private Dialog dialog;
    private Button finishButton;

    protected BaseObjectEditPage(String title) {
        this.title = title;
    }

    protected abstract Control createPageContents(Composite parent);

    public abstract DBSObject getObject();

    public boolean isPageComplete() {
        return true;
    }

    public void performFinish() throws DBException {
    }

    public Shell getShell() {
        return dialog.getShell();
    }

    public void updatePageState() {
        if (finishButton != null) {
            finishButton.setEnabled(isPageComplete());
        }
    }

    /**
     * False when the dialog is cancelled.
     */
    public boolean edit() {
        dialog = new Dialog(UIUtils.getActiveWorkbenchShell()) {
            @Override
            protected void configureShell(Shell shell) {
                super.configureShell(shell);
                shell.setText(title);
            }

            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                createPageContents(area);
                return area;
            }

            @Override
            protected void createButtonsForButtonBar(Composite parent) {
                finishButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.FINISH_LABEL, true);
                createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
                updatePageState();
            }

            @Override
            protected void okPressed() {
                try {
                    performFinish();
                    super.okPressed();
                } catch (DBException e) {
                    DesktopUI.getInstance().showError(title, e.getMessage(), e);
                }
            }
        };
        return dialog.open() == IDialogConstants.OK_ID;
    }
}
