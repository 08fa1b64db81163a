/*
 * Builds and persists the settings panel for Oracle LDAP authentication. createControl places
 * principal and credential fields at the top and nests the base native-auth controls and a wallet
 * configurator inside a collapsed expandable section; every field edit runs the supplied listener.
 * loadSettings and saveSettings follow the same order: first the base class, then the two LDAP
 * auth properties, then the wallet settings, all against the data source's connection
 * configuration. createControl must run before loadSettings or saveSettings, because both read the
 * text fields directly.
 */
package com.renritor.db.oracle.ui.ldap;

import com.renritor.db.oracle.ui.OraclePROUIMessages;
import com.renritor.db.oracle.ui.wallet.OracleWalletConfigurator;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.jkiss.dbeaver.ext.oracle.ui.config.OracleAuthDatabaseNativeConfigurator;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

public class OracleLdapAuthConfigurator extends OracleAuthDatabaseNativeConfigurator {

    /**
     * Owned by this panel: its controls live in the expandable section, and it reads and writes
     * the same auth property map as the LDAP fields.
     */
    private final OracleWalletConfigurator oracleWalletConfigurator = new OracleWalletConfigurator();

    private ExpandableComposite additionalSettings;
    private Text principalText;
    private Text credentialsText;
    
    public void createControl(Composite parent, Runnable propertyChangeListener)
    {
        principalText = UIUtils.createLabelText(
            parent,
            OraclePROUIMessages.model_ldap_principal_label,
            OraclePROUIMessages.model_ldap_principal_message, SWT.BORDER);
        principalText.setToolTipText(OraclePROUIMessages.model_ldap_principal_tip);
        principalText.addModifyListener(e -> propertyChangeListener.run());

        credentialsText = UIUtils.createLabelText(
            parent,
            OraclePROUIMessages.model_ldap_credentials_label,
            OraclePROUIMessages.model_ldap_credentials_message, SWT.PASSWORD | SWT.BORDER);
        credentialsText.setToolTipText(OraclePROUIMessages.model_ldap_credentials_tip);
        credentialsText.addModifyListener(e -> propertyChangeListener.run());      

        additionalSettings = UIUtils.createExpandableCompositeWithSeparator(parent, SWT.NONE,
            ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
        additionalSettings.setText(OraclePROUIMessages.model_ldap_additional_settings);
        GridData additionalSettingsData = new GridData(SWT.FILL, SWT.TOP, true, false);
        additionalSettingsData.horizontalSpan = 2;
        additionalSettings.setLayoutData(additionalSettingsData);
        Composite additionalSettingsClient = new Composite(additionalSettings, SWT.NONE);
        additionalSettingsClient.setLayout(new GridLayout(2, false));
        // The base controls receive null as the auth model and share propertyChangeListener, so
        // edits made there also notify the caller.
        super.createControl(additionalSettingsClient, null, propertyChangeListener);
        oracleWalletConfigurator.createControl(additionalSettingsClient, propertyChangeListener);
        additionalSettings.setClient(additionalSettingsClient);
        // Starts collapsed, and loadSettings collapses it again on every load.
        additionalSettings.setExpanded(false);   
    }

    @Override
    public void loadSettings(DBPDataSourceContainer dataSource)
    {
        super.loadSettings(dataSource);
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // notEmpty turns a missing property into an empty string, so setText is never given null.
        this.principalText.setText(CommonUtils.notEmpty(configuration.getAuthProperty("oracle.net.ldap.security.principal")));
        this.credentialsText.setText(CommonUtils.notEmpty(configuration.getAuthProperty("oracle.net.ldap.security.credentials")));
        oracleWalletConfigurator.loadSettings(configuration);
        additionalSettings.setExpanded(false);
    }

    @Override
    public void saveSettings(DBPDataSourceContainer dataSource)
    {
        super.saveSettings(dataSource);
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // The copy is taken after the base class has saved, so the map written back below still
        // holds its auth properties; LinkedHashMap keeps their existing order.
        Map<String, String> authProperties = new LinkedHashMap<>(configuration.getAuthProperties());
        // The principal is trimmed, but the credentials are stored exactly as typed, so leading or
        // trailing spaces in a password are kept.
        updateAuthProperty(authProperties, "oracle.net.ldap.security.principal", CommonUtils.trim(principalText.getText()));
        updateAuthProperty(authProperties, "oracle.net.ldap.security.credentials", credentialsText.getText());
        oracleWalletConfigurator.saveSettings(authProperties);
        configuration.setAuthProperties(authProperties);
    }

    /**
     * Removes the key first and re-adds it only for a non-empty value, so clearing a field deletes
     * the property instead of storing an empty string, and a re-added key moves to the end of the
     * ordered map.
     */
    private static void updateAuthProperty(Map<String, String> authProperties, String key, String value) {
        authProperties.remove(key);
        if (CommonUtils.isNotEmpty(value)) {
            authProperties.put(key, value);
        }
    }
    
}
