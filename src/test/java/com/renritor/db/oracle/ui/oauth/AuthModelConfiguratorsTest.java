/*
 * Opens an authentication model configurator by id in a two-column shell and loads settings into
 * it from one connection configuration. The tests then type into its fields, check completeness
 * and save back into that same configuration. A placeholder token runtime attribute is set before
 * each load, so the tests can check whether saving keeps it or drops it.
 */
package com.renritor.db.oracle.ui.oauth;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;
import org.junit.jupiter.api.Test;

class AuthModelConfiguratorsTest extends Ui {

    private final DBPConnectionConfiguration configuration = new DBPConnectionConfiguration();
    private IObjectPropertyConfigurator<DBAAuthModel<?>, DBPDataSourceContainer> configurator;

    private void open(String authModelId) throws Exception {
        configurator = ExampleStart.create("id", authModelId);
        shell.setLayout(new GridLayout(2, false));
        // The token attribute is set before loading, so whatever happens to it comes from the
        // configurator alone.
        configuration.setRuntimeAttribute("oauth_tokens", "tokens");
        // No owner object is passed (null), and the change listener does nothing.
        configurator.createControl(shell, null, () -> { });
        configurator.loadSettings(() -> configuration);
    }

    @Test
    void walletSettingsNeedALocationAndDropAnEmptiedPassword() throws Exception {
        configuration.setAuthProperty("oracle.wallet.password", "old");
        open("oracle_wallet");
        // The wallet model is incomplete while no wallet location is given.
        assertFalse(configurator.isComplete());
        type(shell, "User name", "scott");
        type(shell, "Wallet location", "/opt/wallet");
        // Clearing the field that held the password "old" must remove the password from the saved
        // auth properties.
        type(shell, "Wallet password", "");
        assertTrue(configurator.isComplete());
        configurator.saveSettings(() -> configuration);
        assertEquals("scott", configuration.getUserName());
        // Only the wallet directory may be left among the auth properties.
        assertEquals("{oracle.wallet.dir=/opt/wallet}", configuration.getAuthProperties().toString());
    }

    @Test
    void entraIdSettingsAreSavedAndAnEditDropsTheTokens() throws Exception {
        open("oracle_entra_id");
        Combo combo = all(shell, Combo.class).get(0);
        // The combo offers exactly these two auth types, in this order.
        assertArrayEquals(new String[] {"Enterprise application", "Client secret"}, combo.getItems());
        type(shell, "Tenant ID", "tenant");
        type(shell, "Client ID", "client");
        assertTrue(configurator.isComplete());
        combo.select(1);
        // Combo.select sends no selection event in SWT, so the event is sent explicitly. Switching
        // to the client secret type then leaves the page incomplete until a secret is typed.
        select(combo);
        assertFalse(configurator.isComplete());
        type(shell, "Client secret", "secret");
        Text port = field(shell, "Redirect port");
        port.setText("70000");
        // The field refuses the text 70000 and stays empty, while 8080 below is accepted.
        assertEquals("", port.getText());
        port.setText("8080");
        assertTrue(configurator.isComplete());
        configurator.saveSettings(() -> configuration);

        // Combo index 1 is saved as the provider property value CLIENT_SECRET.
        assertEquals("CLIENT_SECRET", configuration.getProperty("oracle.auth.type"));
        assertEquals("tenant secret 8080", configuration.getAuthProperty("oracle.entra.tenant_id") + " "
            + configuration.getAuthProperty("oracle.entra.client_secret") + " " + configuration.getAuthProperty("oracle.entra.redirect.uri.port"));
        // Saving after an edit must drop the stored tokens.
        assertNull(configuration.getRuntimeAttribute("oauth_tokens"));
    }

    @Test
    void aMereLoadKeepsTheTokensAndAHiddenSecretIsNeitherLoadedNorKept() throws Exception {
        configuration.setAuthProperty("oracle.entra.client_secret", "secret");
        open("oracle_entra_id");
        // With the default auth type the secret field is hidden and must not receive the stored
        // secret.
        assertFalse(field(shell, "Client secret").getVisible());
        assertEquals("", field(shell, "Client secret").getText());
        configurator.saveSettings(() -> configuration);
        assertNotNull(configuration.getRuntimeAttribute("oauth_tokens"));
        // A load followed by a save, with no edit, keeps the tokens, but the secret that was
        // hidden is removed from the auth properties.
        assertNull(configuration.getAuthProperty("oracle.entra.client_secret"));
    }
}
