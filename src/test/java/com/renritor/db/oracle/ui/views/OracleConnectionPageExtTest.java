/*
 * Creates the Oracle connection page, marked as new or existing, loads it from one configuration
 * and works with the LDAP tab of its tab folder. One test types LDAP settings and checks what is
 * saved. The other loads a stored LDAP connection and checks the default port of a new page.
 */
package com.renritor.db.oracle.ui.views;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Control;
import org.jkiss.dbeaver.ext.oracle.ui.views.OracleConnectionPage;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriverConfigurationType;
import org.junit.jupiter.api.Test;

class OracleConnectionPageExtTest extends Ui {

    private final DBPConnectionConfiguration configuration = new DBPConnectionConfiguration();
    private CTabFolder folder;

    private OracleConnectionPage open(boolean isNew) throws Exception {
        OracleConnectionPage page = ExampleStart.create("id", "oracle_connection");
        // The site carries the new-or-existing flag and a change callback that does nothing.
        page.setSite(new OracleConnectionPage.Site(isNew, () -> { }));
        // The page from an earlier open in the same test is disposed first, so that all and field
        // cannot find its controls.
        for (Control control : shell.getChildren()) {
            control.dispose();
        }
        page.createControl(shell);
        page.loadSettings(() -> configuration);
        // Item 1 of the first tab folder is the LDAP tab.
        folder = all(shell, CTabFolder.class).get(0);
        return page;
    }

    private String ldap(String label) {
        // Looks the label up only inside the LDAP tab's control, so fields with the same label on
        // other tabs do not match.
        return field(folder.getItem(1).getControl(), label).getText();
    }

    @Test
    void savesTheLdapSettingsTypedIntoThePage() throws Exception {
        OracleConnectionPage page = open(true);
        folder.setSelection(1);
        // CTabFolder.setSelection sends no event in SWT, so select delivers it for the page to
        // switch to LDAP.
        select(folder);
        Control tab = folder.getItem(1).getControl();
        type(tab, "Server", "ldap.example.com");
        type(tab, "Port", "1636");
        type(tab, "Service alias", "ORCL");
        assertFalse(page.isComplete());
        type(tab, "Context", "dc=example,dc=com");
        // Server, port and service alias alone are not enough; the page is complete only once
        // Context is filled.
        assertTrue(page.isComplete());
        type(shell, "Principal", " cn=scott ");
        // The principal " cn=scott " is trimmed to cn=scott, while the credentials " secret" keep
        // their leading space (asserted below).
        type(shell, "Credentials", " secret");
        type(shell, "Wallet location", "/opt/wallet");
        page.saveSettings(() -> configuration);

        // Server, port and service alias are saved as host, port and database name, giving
        // ldap.example.com:1636/ORCL.
        assertEquals("ldap.example.com:1636/ORCL", configuration.getHostName() + ":" + configuration.getHostPort() + "/" + configuration.getDatabaseName());
        assertEquals("dc=example,dc=com", configuration.getProviderProperty("@dbeaver-ldap-context@"));
        assertEquals(DBPDriverConfigurationType.MANUAL, configuration.getConfigurationType());
        assertEquals("oracle_native", configuration.getAuthModelId());
        // An LDAP connection is saved as a manual configuration with the native auth model and no
        // URL.
        assertNull(configuration.getUrl());
        assertEquals("{oracle.net.ldap.security.principal=cn=scott, oracle.net.ldap.security.credentials= secret, oracle.wallet.dir=/opt/wallet}",
            configuration.getAuthProperties().toString());
    }

    @Test
    void loadsAnLdapConnectionAndGivesOnlyANewOneTheDefaultPort() throws Exception {
        configuration.setProviderProperty("connection-type", "LDAP");
        configuration.setHostName("ldap.example.com");
        configuration.setHostPort("1636");
        configuration.setProviderProperty("@dbeaver-ldap-context@", "dc=example");
        open(false);
        // The stored connection type LDAP makes the page open on tab 1 with the stored values.
        assertEquals(1, folder.getSelectionIndex());
        assertEquals("ldap.example.com 1636 dc=example", ldap("Server") + " " + ldap("Port") + " " + ldap("Context"));

        // Without the LDAP type, only a new page fills in the default port 389; an existing page
        // leaves the port empty.
        configuration.setProviderProperty("connection-type", null);
        open(true);
        assertEquals("389", ldap("Port"));
        open(false);
        assertEquals("", ldap("Port"));
    }
}
