/*
 * Prompts for a user name and password in an authentication dialog on the UI thread and stores
 * both on the Oracle user that was passed in. A dialog that is closed without OK returns null, so
 * the user is not configured.
 */
package com.renritor.db.oracle.ui.config;

import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.connection.DBPAuthInfo;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.impl.DBObjectNameCaseTransformer;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.BaseAuthDialog;

/**
 * Oracle user configurator
 */
public class OracleUserConfigurator implements DBEObjectConfigurator<OracleUser> {

    @Override
    public OracleUser configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, final OracleUser user, Map<String, Object> options) {
        return new UITask<OracleUser>() {
            @Override
            protected OracleUser runTask() {
                BaseAuthDialog authDialog = new BaseAuthDialog(
                    UIUtils.getActiveWorkbenchShell(),
                    OraclePROUIMessages.dialog_user_create_title,
                    false,
                    false
                    );
                // Any result other than OK, such as cancel or closing the window, aborts with
                // null.
                if (authDialog.open() != IDialogConstants.OK_ID) {
                    return null;
                }
                final DBPAuthInfo authInfo = authDialog.getAuthInfo();
                // The name is trimmed and case-transformed to match the data source, while the
                // password is stored exactly as entered, without trimming.
                user.setName(DBObjectNameCaseTransformer.transformObjectName(user, authInfo.getUserName().trim()));
                user.setPassword(authInfo.getUserPassword());
                return user;
            }
        }.execute();
    }

}
