// Stands in for the host application's class OracleAuthDatabaseNativeConfigurator.
package org.jkiss.dbeaver.ext.oracle.ui.config;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

public class OracleAuthDatabaseNativeConfigurator implements IObjectPropertyConfigurator<DBAAuthModel<?>, DBPDataSourceContainer> {

    private Text userNameText;
    private Text userPasswordText;

    @Override
    public void createControl(Composite parent, DBAAuthModel<?> authModel, Runnable propertyChangeListener) {
        userNameText = UIUtils.createLabelText(parent, "User name", "");
        userPasswordText = UIUtils.createLabelText(parent, "Password", "", SWT.BORDER | SWT.PASSWORD);
        userNameText.addModifyListener(e -> propertyChangeListener.run());
        userPasswordText.addModifyListener(e -> propertyChangeListener.run());
    }

    @Override
    public void loadSettings(DBPDataSourceContainer dataSource) {
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        userNameText.setText(CommonUtils.notEmpty(configuration.getUserName()));
        userPasswordText.setText(CommonUtils.notEmpty(configuration.getUserPassword()));
    }

    @Override
    public void saveSettings(DBPDataSourceContainer dataSource) {
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        configuration.setUserName(userNameText.getText().trim());
        configuration.setUserPassword(userPasswordText.getText());
    }

    @Override
    public void resetSettings(DBPDataSourceContainer dataSource) {
        loadSettings(dataSource);
    }

    /**
     * Native authentication needs no field: an empty user name leaves the login to the operating system.
     */
    @Override
    public boolean isComplete() {
        return true;
    }
}
