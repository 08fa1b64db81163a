/*
 * Extends Oracle native database authentication with wallet location and password inputs,
 * delegating them to an OracleWalletConfigurator that it owns. Creating, loading and saving each
 * run the inherited behaviour first and then the wallet part. Completeness depends only on a
 * wallet location being entered.
 */
package com.renritor.db.oracle.ui.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.jkiss.dbeaver.ext.oracle.ui.config.OracleAuthDatabaseNativeConfigurator;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;

/**
 * Wallet configuration panel
 */
public class AuthModelWalletConfigurator extends OracleAuthDatabaseNativeConfigurator {

    private final OracleWalletConfigurator walletConfigurator = new OracleWalletConfigurator();

    @Override
    public void createControl(Composite parent, DBAAuthModel<?> object, Runnable propertyChangeListener) {
        super.createControl(parent, object, propertyChangeListener);
        walletConfigurator.createControl(parent, propertyChangeListener);
    }

    @Override
    public void loadSettings(DBPDataSourceContainer dataSource) {
        super.loadSettings(dataSource);

        walletConfigurator.loadSettings(dataSource.getConnectionConfiguration());
    }

    @Override
    public void saveSettings(DBPDataSourceContainer dataSource) {
        super.saveSettings(dataSource);

        final DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // The auth properties are copied into an insertion-ordered map, the wallet configurator
        // removes and adds its keys there, and the result replaces the connection's auth
        // properties.
        Map<String, String> authProperties = new LinkedHashMap<>(configuration.getAuthProperties());
        walletConfigurator.saveSettings(authProperties);
        configuration.setAuthProperties(authProperties);
    }

    @Override
    public void resetSettings(DBPDataSourceContainer dataSource) {

    }

    /**
     * The inherited fields are not consulted, so an empty wallet location alone makes this
     * incomplete.
     */
    @Override
    public boolean isComplete() {
        return walletConfigurator.isWalletSpecified();
    }
}
