/*
 * Builds the wallet location and password inputs and maps them to connection auth properties. In
 * distributed mode the location is a configuration file selector stored under
 * oracle.wallet.archive; otherwise it is a folder chooser stored under oracle.wallet.dir.
 * createControl must run before loadSettings and saveSettings, which read and write the widgets
 * directly. Edits to either field call the caller's listener.
 */
package com.renritor.db.oracle.ui.wallet;

import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.controls.ConfigurationFileSelector;
import org.jkiss.dbeaver.ui.controls.TextWithOpen;
import org.jkiss.dbeaver.ui.controls.TextWithOpenFolder;
import org.jkiss.utils.CommonUtils;

public class OracleWalletConfigurator {

    private TextWithOpen walletLocation;
    private Text walletPassword;

    public void createControl(Composite parent, Runnable propertyChangeListener) {
        UIUtils.createControlLabel(parent, OraclePROUIMessages.model_wallet_folder);
        if (DBWorkbench.isDistributed()) {
            // The selector offers zip, gz and any-file filters.
            walletLocation = new ConfigurationFileSelector(parent, OraclePROUIMessages.model_wallet_folder, new String[] {"*.zip", "*.gz", "*"}, true);
        } else {
            walletLocation = new TextWithOpenFolder(parent, OraclePROUIMessages.model_wallet_folder);
        }
        walletLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        walletLocation.setToolTipText(OraclePROUIMessages.model_wallet_folder_help);
        walletLocation.getTextControl().addModifyListener((e) -> {
            propertyChangeListener.run();
        });

        final Label passwordLabel = UIUtils.createControlLabel(parent, OraclePROUIMessages.model_wallet_password_label);
        passwordLabel.setToolTipText(OraclePROUIMessages.model_wallet_password_tip);
        walletPassword = new Text(parent, SWT.BORDER | SWT.PASSWORD);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        // The password box is about thirty font heights wide.
        gd.widthHint = UIUtils.getFontHeight(walletPassword) * 30;
        walletPassword.setLayoutData(gd);
        walletPassword.addModifyListener((e) -> {
            propertyChangeListener.run();
        });
    }

    public void loadSettings(DBPConnectionConfiguration configuration) {
        // The key is chosen from the current mode, and a missing value shows as empty.
        walletLocation.setText(CommonUtils.notEmpty(configuration.getAuthProperty(getWalletLocationProperty())));
        walletPassword.setText(CommonUtils.notEmpty(configuration.getAuthProperty("oracle.wallet.password")));
    }

    public void saveSettings(Map<String, String> authProperties) {
        // Both location keys and the password are always removed before anything is re-added, so a
        // cleared field deletes its property and switching modes leaves no key under the other
        // name. For example, a local-mode dir "/w" that is later cleared leaves no
        // oracle.wallet.dir entry.
        authProperties.remove("oracle.wallet.archive");
        authProperties.remove("oracle.wallet.dir");
        authProperties.remove("oracle.wallet.password");
        // Only non-empty values are written, and they are stored untrimmed.
        if (CommonUtils.isNotEmpty(walletLocation.getText())) {
            authProperties.put(getWalletLocationProperty(), walletLocation.getText());
        }
        if (CommonUtils.isNotEmpty(walletPassword.getText())) {
            authProperties.put("oracle.wallet.password", walletPassword.getText());
        }
    }

    public boolean isWalletSpecified() {
        // Returns false before createControl has built the location field.
        return walletLocation != null && CommonUtils.isNotEmpty(walletLocation.getText());
    }

    public boolean hasSettings() {
        // True when either the location or the password has text.
        return isWalletSpecified() ||
            walletPassword != null && CommonUtils.isNotEmpty(walletPassword.getText());
    }

    private static String getWalletLocationProperty() {
        return DBWorkbench.isDistributed() ? "oracle.wallet.archive" : "oracle.wallet.dir";
    }
}
