// Stands in for the host application's class BaseAuthDialog.
package org.jkiss.dbeaver.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.model.connection.DBPAuthInfo;
import org.jkiss.dbeaver.ui.UIUtils;

public class BaseAuthDialog extends Dialog {

    private final String title;
    private final boolean passwordOnly;
    private Text userNameText;
    private Text passwordText;
    private String userName = "";
    private String userPassword = "";

    /**
     * showSavePassword is ignored, so no save-password checkbox appears; the host shows one when
     * it is true.
     */
    public BaseAuthDialog(Shell parentShell, String title, boolean passwordOnly, boolean showSavePassword) {
        super(parentShell);
        this.title = title;
        this.passwordOnly = passwordOnly;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        if (!passwordOnly) {
            userNameText = UIUtils.createLabelText(area, "User name", "");
        }
        passwordText = UIUtils.createLabelText(area, "Password", "", SWT.BORDER | SWT.PASSWORD);
        return area;
    }

    @Override
    protected void okPressed() {
        userName = userNameText == null ? "" : userNameText.getText();
        userPassword = passwordText.getText();
        super.okPressed();
    }

    public DBPAuthInfo getAuthInfo() {
        return new DBPAuthInfo() {
            @Override
            public String getUserName() {
                return userName;
            }

            @Override
            public String getUserPassword() {
                return userPassword;
            }
        };
    }
}
