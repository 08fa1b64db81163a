/*
 * Builds the connection-page controls for Oracle OAuth sign-in, configured by tenant ID,
 * credential type, client ID, optional client secret, scope and wallet location, and maps them to
 * connection properties. Outside distributed mode, redirect endpoint and port fields also appear
 * in a collapsed section. Every edit runs the caller's listener and sets isSettingsChanged.
 * loadSettings fills the fields from the configuration and clears that flag; saveSettings writes
 * them back and, while the flag is set, drops the cached "oauth_tokens" runtime attribute. The
 * chosen credential type shows the client secret only for CLIENT_SECRET, and that visibility
 * decides whether the secret is loaded, saved or required by isComplete.
 */
package com.renritor.db.oracle.ui.oauth;

import com.renritor.db.oracle.net.auth.oauth.OracleOAuthType;
import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.controls.ConfigurationFileSelector;
import org.jkiss.dbeaver.ui.controls.TextWithOpen;
import org.jkiss.dbeaver.ui.controls.TextWithOpenFolder;
import org.jkiss.dbeaver.ui.validator.IntegerValidator;
import org.jkiss.utils.CommonUtils;

/**
 * Oracle OAuth authentication configurator
 */
public class AuthModelEntraIdConfigurator implements IObjectPropertyConfigurator<DBAAuthModel<?>, DBPDataSourceContainer> {

    /**
     * Holds the enum constants in declaration order; createAuthTypeCombo adds titles in the same
     * order, so a combo index maps straight to an entry here and indexOf maps back.
     */
    private final List<OracleOAuthType> authTypes = Arrays.asList(OracleOAuthType.values());
    /**
     * Default type used until loadSettings reads one, and the fallback when the stored property is
     * absent.
     */
    private OracleOAuthType curAuthType = OracleOAuthType.ENTERPRISE_APPLICATION;

    private Composite authTypeGroup;

    // GUI input fields
    private Combo authTypeCombo;
    private Text tenantIdText;
    private Text clientIdText;
    private LabeledText clientSecretText;
    private Text scopeText;
    private TextWithOpen walletFolder;
    private LabeledText redirectEndpoint;
    private LabeledText redirectPort;
    /**
     * Set by any field edit; cleared by loadSettings and by saveSettings once tokens have been
     * removed.
     */
    private boolean isSettingsChanged;

    @Override
    public void createControl(Composite parent, DBAAuthModel<?> object, Runnable externalPropertyChangeListener) {
        // Wraps the caller's listener so that every field, including the LabeledText ones, also
        // marks the settings as changed.
        Runnable propertyChangeListener = () -> {
            externalPropertyChangeListener.run();
            isSettingsChanged = true;
        };

        tenantIdText = UIUtils.createLabelText(
            parent,
            OraclePROUIMessages.model_entra_tenant_id_label,
            OraclePROUIMessages.model_entra_tenant_id_message, SWT.BORDER);
        tenantIdText.setToolTipText(OraclePROUIMessages.model_entra_tenant_id_tip);
        tenantIdText.addModifyListener(e -> propertyChangeListener.run());

        UIUtils.createControlLabel(parent, OraclePROUIMessages.configurator_control_label_credentials);
        authTypeGroup = UIUtils.createComposite(parent, 2);
        authTypeGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        authTypeCombo = createAuthTypeCombo(authTypeGroup, propertyChangeListener);

        clientIdText = UIUtils.createLabelText(
            parent,
            OraclePROUIMessages.model_entra_client_id_label,
            OraclePROUIMessages.model_entra_client_id_message, SWT.BORDER);
        clientIdText.setToolTipText(OraclePROUIMessages.model_entra_client_id_tip);
        clientIdText.addModifyListener(e -> propertyChangeListener.run());

        clientSecretText = new LabeledText(
            parent,
            OraclePROUIMessages.model_entra_client_secret_label,
            OraclePROUIMessages.model_entra_client_secret_message,
            SWT.PASSWORD | SWT.BORDER);
        clientSecretText.setToolTipText(OraclePROUIMessages.model_entra_client_secret_tip);
        clientSecretText.addModifyListener(propertyChangeListener);

        scopeText = UIUtils.createLabelText(
            parent,
            OraclePROUIMessages.model_entra_scope_label,
            OraclePROUIMessages.model_entra_scope_message, SWT.BORDER);
        scopeText.setToolTipText(OraclePROUIMessages.model_entra_scope_tip);
        scopeText.addModifyListener(e -> propertyChangeListener.run());

        UIUtils.createControlLabel(parent, OraclePROUIMessages.model_wallet_folder);
        // In distributed mode the wallet is chosen as a configuration file (zip, gz or any file)
        // and stored under "oracle.wallet.archive"; locally a folder is chosen and stored under
        // "oracle.wallet.dir". loadSettings and saveSettings pick the key by the same test.
        if (DBWorkbench.isDistributed()) {
            walletFolder = new ConfigurationFileSelector(parent, OraclePROUIMessages.model_wallet_folder, new String[]{"*.zip", "*.gz", "*"}, true);
        } else {
            walletFolder = new TextWithOpenFolder(parent, OraclePROUIMessages.model_wallet_folder);
        }

        walletFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        walletFolder.setToolTipText(OraclePROUIMessages.model_wallet_folder_help);
        walletFolder.getTextControl().addModifyListener(e -> propertyChangeListener.run());

        // The redirect settings exist only locally; in distributed mode redirectEndpoint and
        // redirectPort stay null, so loadSettings skips them and saveSettings clears both
        // properties.
        if (!DBWorkbench.isDistributed()) {
            createAdvancedSettings(parent, propertyChangeListener);
        }
    }

    protected Combo createAuthTypeCombo(Composite parent, final Runnable propertyChangeListener) {
        Combo localAuthTypeCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        localAuthTypeCombo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        // curAuthType and field visibility are updated before the listener runs, so a listener
        // that checks isComplete already sees the secret field shown or hidden.
        localAuthTypeCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            changeAuthType(authTypes.get(localAuthTypeCombo.getSelectionIndex()));
            propertyChangeListener.run();
        }));

        for (OracleOAuthType type : OracleOAuthType.values()) {
            localAuthTypeCombo.add(type.getTitle());
        }

        return localAuthTypeCombo;
    }

    protected Composite createAdvancedSettings(Composite parent, Runnable propertyChangeListener) {
        ExpandableComposite advancedSettingsGroup = UIUtils.createExpandableCompositeWithSeparator(parent, SWT.NONE,
            ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
        advancedSettingsGroup.setText(OraclePROUIMessages.entra_additional_settings);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        advancedSettingsGroup.setLayoutData(gd);

        Composite client = new Composite(advancedSettingsGroup, SWT.NONE);
        client.setLayout(new GridLayout(2, false));

        redirectEndpoint = new LabeledText(
            client,
            OraclePROUIMessages.entra_additional_settings_redirect_uri_endpoint_label,
            OraclePROUIMessages.entra_additional_settings_redirect_uri_endpoint_tooltip,
            SWT.BORDER
        );
        redirectEndpoint.addModifyListener(propertyChangeListener);
        redirectEndpoint.setMessageAsTooltip();

        redirectPort = new LabeledText(
            client,
            OraclePROUIMessages.entra_additional_settings_redirect_uri_port_label,
            OraclePROUIMessages.entra_additional_settings_redirect_uri_port_tooltip,
            SWT.BORDER
        );
        redirectPort.addModifyListener(propertyChangeListener);
        // Adds a verify listener bounded to 0 through 65535, the TCP port range.
        redirectPort.addVerifyListener(new IntegerValidator(0, 65535));
        redirectPort.setMessageAsTooltip();

        advancedSettingsGroup.setClient(client);
        advancedSettingsGroup.setExpanded(false);

        return advancedSettingsGroup;
    }

    private void changeAuthType(OracleOAuthType authType) {
        curAuthType = authType;
        updateSettingsVisibility();
    }

    @Override
    public void loadSettings(DBPDataSourceContainer dataSourceContainer) {
        DBPConnectionConfiguration connectionInfo = dataSourceContainer.getConnectionConfiguration();

        // Current auth type
        curAuthType = CommonUtils.valueOf(OracleOAuthType.class, connectionInfo.getProperty("oracle.auth.type"), curAuthType);
        // Combo.select does not fire a selection event, so changeAuthType is called directly to
        // apply visibility for the loaded type.
        authTypeCombo.select(authTypes.indexOf(curAuthType));
        changeAuthType(this.curAuthType);

        if (tenantIdText != null && !tenantIdText.isDisposed()) {
            tenantIdText.setText(CommonUtils.notEmpty(
                connectionInfo.getAuthProperty("oracle.entra.tenant_id")));
        }
        if (clientIdText != null && !clientIdText.isDisposed()) {
            clientIdText.setText(CommonUtils.notEmpty(
                connectionInfo.getAuthProperty("oracle.entra.client_id")));
        }
        // Checks the secret's visibility rather than disposal, so the secret is loaded only when
        // the type is CLIENT_SECRET; this depends on changeAuthType having already run above.
        if (clientSecretText != null && clientSecretText.isVisible()) {
            clientSecretText.setText(CommonUtils.notEmpty(
                connectionInfo.getAuthProperty("oracle.entra.client_secret")));
        }
        if (scopeText != null && !scopeText.isDisposed()) {
            scopeText.setText(CommonUtils.notEmpty(
                connectionInfo.getAuthProperty("oracle.entra.scope")));
        }
        if (walletFolder != null) {
            walletFolder.setText(CommonUtils.notEmpty(
                    connectionInfo.getAuthProperty(DBWorkbench.isDistributed() ? "oracle.wallet.archive" : "oracle.wallet.dir")));
        }
        // An empty stored endpoint or port leaves the field's current text in place instead of
        // clearing it.
        if (redirectEndpoint != null) {
            String endpoint = connectionInfo.getAuthProperty("oracle.entra.redirect.uri.endpoint");
            if (CommonUtils.isNotEmpty(endpoint)) {
                redirectEndpoint.setText(endpoint);
            }
        }
        if (redirectPort != null) {
            String port = connectionInfo.getAuthProperty("oracle.entra.redirect.uri.port");
            if (CommonUtils.isNotEmpty(port)) {
                redirectPort.setText(port);
            }
        }
        // The setText calls above fire the modify listeners and set the flag, so it is reset here
        // to count only later user edits.
        isSettingsChanged = false;
    }

    @Override
    public void saveSettings(DBPDataSourceContainer dataSourceContainer) {
        DBPConnectionConfiguration connectionInfo = dataSourceContainer.getConnectionConfiguration();

        if (tenantIdText != null && !tenantIdText.isDisposed()) {
            connectionInfo.setAuthProperty("oracle.entra.tenant_id", tenantIdText.getText().trim());
        }
        if (clientIdText != null && !clientIdText.isDisposed()) {
            connectionInfo.setAuthProperty("oracle.entra.client_id", clientIdText.getText().trim());
        }
        else {
            connectionInfo.setAuthProperty("oracle.entra.client_id", null);
        }
        if (clientSecretText != null && clientSecretText.isVisible()) {
            connectionInfo.setAuthProperty("oracle.entra.client_secret", clientSecretText.getText().trim());
        }
        else {
            connectionInfo.setAuthProperty("oracle.entra.client_secret", null);
        }
        if (walletFolder != null) {
            connectionInfo.setAuthProperty(DBWorkbench.isDistributed() ? "oracle.wallet.archive" : "oracle.wallet.dir", walletFolder.getText().trim());
        }
        if (scopeText != null && !scopeText.isDisposed()) {
            connectionInfo.setAuthProperty("oracle.entra.scope", scopeText.getText().trim());
        }
        // Stores the enum name, which loadSettings parses back.
        connectionInfo.setProperty("oracle.auth.type", curAuthType.name());

        // A blank or absent redirect value is saved as null, which removes it, rather than as an
        // empty string; LabeledText.getText never returns null.
        connectionInfo.setAuthProperty("oracle.entra.redirect.uri.endpoint",
                redirectEndpoint != null && CommonUtils.isNotEmpty(redirectEndpoint.getText())
                        ? redirectEndpoint.getText().trim() : null);
        connectionInfo.setAuthProperty("oracle.entra.redirect.uri.port",
                redirectPort != null && CommonUtils.isNotEmpty(redirectPort.getText())
                        ? redirectPort.getText().trim() : null);

        // Runs after all properties are written, so the same save that changes a parameter also
        // invalidates the cached tokens.
        removeTokenIfAnyPropertyChanged(connectionInfo);
    }

    private void updateSettingsVisibility() {
        clientSecretText.setVisible(curAuthType == OracleOAuthType.CLIENT_SECRET);

        // Relayout is deferred with asyncExec so the shell is laid out and resized after the
        // visibility change has taken effect.
        UIUtils.asyncExec(() -> {
            authTypeGroup.getShell().layout(true, true);
            UIUtils.resizeShell(authTypeGroup.getShell());
        });

    }

    @Override
    public void resetSettings(DBPDataSourceContainer dataSourceContainer) {
        loadSettings(dataSourceContainer);
    }

    /**
     * Requires tenant and client ID text, plus a secret only while the secret field is visible;
     * for example, ENTERPRISE_APPLICATION with tenant and client ID filled is complete with an
     * empty secret.
     */
    public boolean isComplete() {
        return !tenantIdText.getText().isEmpty() &&
               !clientIdText.getText().isEmpty() &&
               isSecretComplete();
    }

    private boolean isSecretComplete() {
        return !clientSecretText.isVisible() || !clientSecretText.getText().isEmpty();
    }

    /**
     * Removes the 'oauth_tokens' runtime attribute when any of the auth parameters was changed.
     */
    private void removeTokenIfAnyPropertyChanged(DBPConnectionConfiguration freshConnectionSettings) {
        if (this.isSettingsChanged) {
            freshConnectionSettings.removeRuntimeAttribute("oauth_tokens");
            this.isSettingsChanged = false;
        }
    }

    /**
     * Pairs a label with a text field so both can be shown or hidden together, and tracks that
     * visibility in its own flag, which stays false until setVisible is called.
     */
    private class LabeledText {

        private final Label label;
        private final Text text;
        private boolean isVisible;

        LabeledText(Composite parent, String label, String textMessage, int textStyle) {
            this.label = UIUtils.createControlLabel(parent, label);
            this.text = new Text(parent, textStyle);
            this.text.setMessage(textMessage);
            this.text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }

        /**
         * Copies the field's hint message onto the label's tooltip.
         */
        public void setMessageAsTooltip() {
            this.label.setToolTipText(this.text.getMessage());
        }

        public void setToolTipText(String toolTipText) {
            this.text.setToolTipText(toolTipText);
        }

        public void addModifyListener(Runnable propertyChangeListener) {
            this.text.addModifyListener(e -> propertyChangeListener.run());
        }

        public void setText(String input) {
            this.text.setText(input);
        }

        public String getText() {
            // Returns an empty string in place of null, so callers can trim or test emptiness
            // directly.
            return CommonUtils.notEmpty(this.text.getText());
        }

        public void setVisible(boolean isVisible) {
            UIUtils.setControlVisible(label, isVisible);
            UIUtils.setControlVisible(text, isVisible);
            this.isVisible = isVisible;
        }

        public void addVerifyListener(VerifyListener verifyListener) {
            this.text.addVerifyListener(verifyListener);
        }

        public boolean isVisible() {
            // Also reports false once the text is disposed, so load and save skip a field whose
            // page has been torn down.
            return this.isVisible && !this.text.isDisposed();
        }
    }
}
