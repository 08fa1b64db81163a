/*
 * Adds an LDAP protocol tab and a separate LDAP authentication panel to the Oracle connection
 * page. In distributed workbench mode, control creation and settings loading return early and no
 * LDAP controls are built. The tab's server, port, service alias and context fields map onto the
 * connection's host name, port, database name and a provider property, in both load and save. The
 * LDAP auth panel sits beside the inherited auth panel in the same parent, and updateUI shows
 * exactly one of them depending on whether the connection type is LDAP. Every LDAP field reruns
 * updateUI when it changes.
 */
package com.renritor.db.oracle.ui.views;

import com.renritor.db.oracle.ui.OraclePROUIMessages;
import com.renritor.db.oracle.ui.ldap.OracleLdapAuthConfigurator;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.ext.oracle.ui.views.OracleConnectionPage;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriverConfigurationType;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Oracle connection page
 */
public class OracleConnectionPageExt extends OracleConnectionPage {


    /**
     * Written into the port field only for new connections that are not already of the LDAP type.
     */
    private static final String LDAP_DEFAULT_PORT = "389";

    private Text ldapServerText;
    private Text ldapPortText;
    private Text ldapServiceAliasText;
    private Text ldapContextText;
    private Composite ldapAuthPanel;
    private OracleLdapAuthConfigurator ldapAuthConfigurator;

    /**
     * The tab's data string "LDAP" is the same literal that isLdapConnectionType compares
     * getConnectionType against.
     */
    protected void createAdditionalConnectionControls(CTabFolder protocolFolder) {
        // In distributed mode no tab is added and the four ldap text fields stay null.
        if (DBWorkbench.isDistributed()) {
            return;
        }
        // LDAP
        CTabItem protocolTabLdap = new CTabItem(protocolFolder, SWT.NONE);
        protocolTabLdap.setText(OraclePROUIMessages.dialog_connection_ldap_tab);
        protocolTabLdap.setData("LDAP");

        final Composite targetContainer = new Composite(protocolFolder, SWT.NONE);
        targetContainer.setLayout(new GridLayout(2, false));
        targetContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        protocolTabLdap.setControl(targetContainer);

        // Host / Port
        UIUtils.createControlLabel(targetContainer, OraclePROUIMessages.dialog_connection_ldap_server);
        // Three columns hold the server text, the port label and the port text on one row.
        Composite serverContainer = UIUtils.createComposite(targetContainer, 3);
        serverContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        ldapServerText = new Text(serverContainer, SWT.BORDER);
        ldapServerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        UIUtils.setDefaultTextControlWidthHint(ldapServerText);
        ldapServerText.addModifyListener(e -> updateUI());

        UIUtils.createControlLabel(serverContainer, OraclePROUIMessages.dialog_connection_ldap_port);
        ldapPortText = new Text(serverContainer, SWT.BORDER);
        final GridData ldapPortData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        // Roughly five font heights wide, which is enough for a port number.
        ldapPortData.widthHint = UIUtils.getFontHeight(ldapPortText) * 5;
        ldapPortText.setLayoutData(ldapPortData);
        // The integer verify listener for the default locale restricts what can be typed into the
        // port field.
        ldapPortText.addVerifyListener(UIUtils.getIntegerVerifyListener(Locale.getDefault()));
        ldapPortText.addModifyListener(e -> updateUI());

        // Service alias
        UIUtils.createControlLabel(targetContainer, OraclePROUIMessages.dialog_connection_ldap_service_alias);
        ldapServiceAliasText = new Text(targetContainer, SWT.BORDER);
        ldapServiceAliasText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ldapServiceAliasText.addModifyListener(e -> updateUI());

        // Context
        UIUtils.createControlLabel(targetContainer, OraclePROUIMessages.dialog_connection_ldap_context);
        ldapContextText = new Text(targetContainer, SWT.BORDER);
        ldapContextText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ldapContextText.addModifyListener(e -> updateUI());
    }

    @Override
    public void createControl(Composite composite) {
        // The base controls must exist first, because the LDAP panel is attached to the parent of
        // getAuthPanelComposite.
        super.createControl(composite);

        if (DBWorkbench.isDistributed()) {
            return;
        }

        ldapAuthPanel = new Composite(getAuthPanelComposite().getParent(), SWT.NONE);
        ldapAuthPanel.setLayout(new GridLayout(1, false));
        ldapAuthPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The LDAP panel is placed just before the inherited auth panel in its parent's child
        // order, so swapping them keeps the same position in the layout.
        ldapAuthPanel.moveAbove(getAuthPanelComposite());
        Composite ldapAuthControls = UIUtils.createTitledComposite(ldapAuthPanel,
            OraclePROUIMessages.dialog_connection_ldap_authentication, 2, GridData.FILL_HORIZONTAL, SWT.NONE);
        final GridData ldapAuthPanelData = (GridData) ldapAuthPanel.getLayoutData();
        // The panel starts hidden and takes no grid space; updateUI reveals it when the LDAP type
        // is selected.
        ldapAuthPanelData.exclude = true;
        ldapAuthPanel.setVisible(false);
        ldapAuthConfigurator = new OracleLdapAuthConfigurator();
        // Any change inside the LDAP auth controls reruns updateUI.
        ldapAuthConfigurator.createControl(ldapAuthControls, this::updateUI);
    }

    /**
     * The server, service alias and context must be non-empty and the auth configurator must
     * report complete; the port is not checked, so an empty port still passes.
     */
    protected boolean isAdditionalTabsComplete() {
        return CommonUtils.isNotEmpty(ldapServerText.getText()) &&
            CommonUtils.isNotEmpty(ldapServiceAliasText.getText()) &&
            CommonUtils.isNotEmpty(ldapContextText.getText()) &&
            ldapAuthConfigurator.isComplete();
    }

    protected void loadAdditionalSettings(DBPDataSourceContainer dataSource, DBPConnectionConfiguration connectionInfo) {
        if (DBWorkbench.isDistributed()) {
            return;
        }

        // For an LDAP connection the stored host, port, database name and context property fill
        // the fields, and notEmpty turns null values into empty strings.
        if (isLdapConnectionType()) {
            ldapServerText.setText(CommonUtils.notEmpty(connectionInfo.getHostName()));
            ldapPortText.setText(CommonUtils.notEmpty(connectionInfo.getHostPort()));
            ldapServiceAliasText.setText(CommonUtils.notEmpty(connectionInfo.getDatabaseName()));
            ldapContextText.setText(CommonUtils.notEmpty(connectionInfo.getProviderProperty("@dbeaver-ldap-context@")));
        } else if (site.isNew()) {
            ldapPortText.setText(LDAP_DEFAULT_PORT);
        }

        // Auth settings load whatever the connection type.
        ldapAuthConfigurator.loadSettings(dataSource);
    }

    private boolean isLdapConnectionType() {
        return "LDAP".equals(getConnectionType());
    }

    protected void saveAdditionalSettings(DBPConnectionConfiguration connectionInfo) {
        // Values are trimmed before storing, and the configuration type is set to MANUAL.
        connectionInfo.setHostName(ldapServerText.getText().trim());
        connectionInfo.setHostPort(ldapPortText.getText().trim());
        connectionInfo.setDatabaseName(ldapServiceAliasText.getText().trim());
        connectionInfo.setProviderProperty("@dbeaver-ldap-context@", ldapContextText.getText().trim());
        connectionInfo.setConfigurationType(DBPDriverConfigurationType.MANUAL);
    }

    @Override
    public void saveSettings(DBPDataSourceContainer dataSource) {
        super.saveSettings(dataSource);

        // For LDAP connections, after the base save the auth configurator writes its settings, the
        // auth model is forced to "oracle_native" and the URL is cleared.
        if (isLdapConnectionType()) {
            ldapAuthConfigurator.saveSettings(dataSource);
            final DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
            configuration.setAuthModelId("oracle_native");
            configuration.setUrl(null);
        }
    }

    @Override
    protected void updateUI() {
        final Composite authPanel = getAuthPanelComposite();
        // ldapAuthPanel is null until createControl has built it and stays null in distributed
        // mode; in that case only the base update runs.
        if (authPanel != null && ldapAuthPanel != null) {
            final GridData layoutData = (GridData) authPanel.getLayoutData();
            final boolean ldap = isLdapConnectionType();
            authPanel.setVisible(!ldap);
            // Both visibility and exclude are set: exclude frees the grid space and setVisible
            // hides the widget, so one panel shows while the other takes no room.
            layoutData.exclude = ldap;

            final GridData ldapLayoutData = (GridData) ldapAuthPanel.getLayoutData();
            ldapAuthPanel.setVisible(ldap);
            ldapLayoutData.exclude = !ldap;

            // Recursive relayout of the shared parent, so the space freed or claimed by the swap
            // is applied at once.
            authPanel.getParent().layout(true, true);
        }
        super.updateUI();
    }

}
