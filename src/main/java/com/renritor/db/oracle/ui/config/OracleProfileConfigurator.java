/*
 * Asks for the name of a new Oracle user profile in a dialog on the UI thread and writes the
 * cleaned name into the profile that was passed in. It returns null when the entered name is
 * blank, which cancels the configuration.
 */
package com.renritor.db.oracle.ui.config;

import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Map;

import org.jkiss.dbeaver.ext.oracle.model.OracleUserProfile;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.impl.DBObjectNameCaseTransformer;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.EnterNameDialog;
import org.jkiss.utils.CommonUtils;

/**
 * Oracle profile configurator
 */
public class OracleProfileConfigurator implements DBEObjectConfigurator<OracleUserProfile> {

    @Override
    public OracleUserProfile configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, final OracleUserProfile profile, Map<String, Object> options) {
        // UITask runs runTask on the UI thread and passes its result back through execute. That
        // lets this method be called from a non-UI thread.
        return new UITask<OracleUserProfile>() {
            @Override
            protected OracleUserProfile runTask() {
                final String profileName = EnterNameDialog.chooseName(UIUtils.getActiveWorkbenchShell(), OraclePROUIMessages.dialog_profile_create_title, "");
                // Null, empty or whitespace-only input such as "   " cancels. The caller receives
                // null and no profile is configured.
                if (CommonUtils.isEmptyTrimmed(profileName)) {
                    return null;
                }
                // Trimming comes first, so "  prod " becomes "prod", and then the data source's
                // identifier case rules are applied.
                profile.setName(DBObjectNameCaseTransformer.transformObjectName(profile, profileName.trim()));
                return profile;
            }
        }.execute();
    }

}
