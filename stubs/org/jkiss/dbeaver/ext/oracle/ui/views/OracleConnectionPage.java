// Stands in for the host application's class OracleConnectionPage.
package org.jkiss.dbeaver.ext.oracle.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.ext.oracle.ui.config.OracleAuthDatabaseNativeConfigurator;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.utils.CommonUtils;

public class OracleConnectionPage {

    /**
     * The dialog that holds the page: whether the connection is new, and how its buttons are updated.
     */
    public record Site(boolean isNew, Runnable updateButtons) {
    }

    private static final String BASIC = "BASIC";
    private static final String CONNECTION_TYPE = "connection-type";

    protected Site site;
    private CTabFolder protocolFolder;
    private Text hostText;
    private Text portText;
    private Text databaseText;
    private Composite authPanel;
    private final OracleAuthDatabaseNativeConfigurator authConfigurator = new OracleAuthDatabaseNativeConfigurator();

    public void setSite(Site site) {
        this.site = site;
    }

    public void createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout(1, false));
        control.setLayoutData(new GridData(GridData.FILL_BOTH));
        protocolFolder = new CTabFolder(control, SWT.TOP | SWT.BORDER);
        protocolFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        CTabItem basicTab = new CTabItem(protocolFolder, SWT.NONE);
        basicTab.setText("Basic");
        basicTab.setData(BASIC);
        Composite basic = new Composite(protocolFolder, SWT.NONE);
        basic.setLayout(new GridLayout(2, false));
        hostText = UIUtils.createLabelText(basic, "Host", "");
        portText = UIUtils.createLabelText(basic, "Port", "");
        databaseText = UIUtils.createLabelText(basic, "Database", "");
        hostText.addModifyListener(e -> updateUI());
        databaseText.addModifyListener(e -> updateUI());
        basicTab.setControl(basic);
        // This stub builds only the Basic tab, while the host page also has TNS and custom URL
        // tabs.
        createAdditionalConnectionControls(protocolFolder);
        protocolFolder.setSelection(basicTab);
        protocolFolder.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateUI()));

        authPanel = new Composite(control, SWT.NONE);
        authPanel.setLayout(new GridLayout(2, false));
        authPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        authConfigurator.createControl(authPanel, null, this::updateUI);
    }

    protected void createAdditionalConnectionControls(CTabFolder protocolFolder) {
    }

    protected Composite getAuthPanelComposite() {
        return authPanel;
    }

    protected String getConnectionType() {
        return (String) protocolFolder.getSelection().getData();
    }

    /**
     * Tells the site that the page may have become complete or incomplete.
     */
    protected void updateUI() {
        if (site != null) {
            site.updateButtons().run();
        }
    }

    public boolean isComplete() {
        if (!BASIC.equals(getConnectionType())) {
            return isAdditionalTabsComplete();
        }
        return CommonUtils.isNotEmpty(hostText.getText()) && CommonUtils.isNotEmpty(databaseText.getText());
    }

    protected boolean isAdditionalTabsComplete() {
        return true;
    }

    public void loadSettings(DBPDataSourceContainer dataSource) {
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        String connectionType = configuration.getProviderProperty(CONNECTION_TYPE);
        for (CTabItem tab : protocolFolder.getItems()) {
            if (tab.getData().equals(connectionType)) {
                protocolFolder.setSelection(tab);
            }
        }
        if (BASIC.equals(getConnectionType())) {
            hostText.setText(CommonUtils.notEmpty(configuration.getHostName()));
            portText.setText(CommonUtils.notEmpty(configuration.getHostPort()));
            databaseText.setText(CommonUtils.notEmpty(configuration.getDatabaseName()));
        }
        authConfigurator.loadSettings(dataSource);
        loadAdditionalSettings(dataSource, configuration);
        updateUI();
    }

    protected void loadAdditionalSettings(DBPDataSourceContainer dataSource, DBPConnectionConfiguration configuration) {
    }

    public void saveSettings(DBPDataSourceContainer dataSource) {
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        configuration.setProviderProperty(CONNECTION_TYPE, getConnectionType());
        if (BASIC.equals(getConnectionType())) {
            configuration.setHostName(hostText.getText().trim());
            configuration.setHostPort(portText.getText().trim());
            configuration.setDatabaseName(databaseText.getText().trim());
            authConfigurator.saveSettings(dataSource);
        } else {
            saveAdditionalSettings(configuration);
        }
    }

    protected void saveAdditionalSettings(DBPConnectionConfiguration configuration) {
    }
}
