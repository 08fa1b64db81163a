/*
 * Drives the creation configurators for a user, a profile and a table partition through their
 * dialogs. configure looks up a configurator by the object's runtime class name and runs it. A
 * handler set up beforehand fills the dialog and closes it. The result must be the configured
 * object, or null after a cancel or a blank name.
 */
package com.renritor.db.oracle.ui.config;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;

import java.util.Map;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePartition;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePhysical;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.ext.oracle.model.OracleUserProfile;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.junit.jupiter.api.Test;

class ObjectConfiguratorsTest extends Ui {

    private final OracleDataSource dataSource = new OracleDataSource();

    /**
     * The key is the concrete runtime class name of object. configureObject gets no owner or
     * container (both null) and an empty option map, and its result is returned unchanged.
     */
    private static <T> T configure(T object) throws Exception {
        DBEObjectConfigurator<T> configurator = ExampleStart.create("objectType", object.getClass().getName());
        return configurator.configureObject(new VoidProgressMonitor(), null, null, object, Map.of());
    }

    /**
     * Types name into the first text field of the dialog with the given title and confirms with
     * OK.
     */
    private static void answerName(String title, String name) {
        whenOpen(title, dialog -> {
            all(dialog, Text.class).get(0).setText(name);
            press(dialog, "OK");
        });
    }

    @Test
    void createsAUserWithTheTypedNameAndPasswordAndNothingOnCancel() throws Exception {
        whenOpen("Create user", dialog -> {
            type(dialog, "User name", " scott ");
            type(dialog, "Password", "Tiger 1");
            press(dialog, "OK");
        });
        OracleUser user = configure(new OracleUser(dataSource, null, false));
        // The name " scott " must come back trimmed and upper-cased as SCOTT, while the password
        // "Tiger 1" is kept exactly as typed, including its space and case.
        assertEquals("SCOTT Tiger 1", user.getName() + " " + user.getPassword());
        whenOpen("Create user", dialog -> press(dialog, "Cancel"));
        // After a cancel the configurator gives null rather than the object it was handed.
        assertNull(configure(new OracleUser(dataSource, null, false)));
    }

    @Test
    void createsAProfileWithATrimmedNameAndNothingForABlankOne() throws Exception {
        answerName("Create profile", "  app_profile ");
        assertEquals("APP_PROFILE", configure(new OracleUserProfile(dataSource)).getName());
        answerName("Create profile", "   ");
        // A name of only spaces also gives null instead of a profile.
        assertNull(configure(new OracleUserProfile(dataSource)));
    }

    @Test
    void createsAPartitionWithItsNameAndTheValuesLeft() throws Exception {
        OracleTablePartition partition = new OracleTablePartition(new OracleTablePhysical(dataSource, "SCOTT.ORDERS", false));
        whenOpen("Create partition", dialog -> {
            // In this dialog the first tool item adds a value through a "Partition value" prompt,
            // and the second removes the selected value.
            ToolItem[] tools = all(dialog, ToolBar.class).get(0).getItems();
            List values = all(dialog, List.class).get(0);
            assertTrue(all(dialog, Label.class).stream().anyMatch(label -> label.getText().contains("\nThe table is not saved yet")));
            for (String value : new String[] {"10", "20", "30"}) {
                // The prompt handler must be set before the add item is selected, because
                // selecting it opens the prompt.
                answerName("Partition value", value);
                select(tools[0]);
            }
            // With three values but no partition name, Finish stays disabled.
            assertFalse(button(dialog, "Finish").getEnabled());
            values.select(1);
            // List.select sends no selection event in SWT, so the event is sent here to let the
            // dialog see the new selection.
            select(values);
            // Trace: the values are [10, 20, 30] with 20 selected. Removing gives [10, 30] with
            // index 1 (30) selected. Removing again gives [10] with index 0 selected.
            select(tools[1]);
            assertEquals(1, values.getSelectionIndex());
            select(tools[1]);
            assertEquals(0, values.getSelectionIndex());
            type(dialog, "Partition name", "p1");
            // With a name and one value Finish is enabled. Removing the last value disables it
            // again, and adding 30 restores a value before finishing.
            assertTrue(button(dialog, "Finish").getEnabled());
            select(tools[1]);
            assertFalse(button(dialog, "Finish").getEnabled());
            answerName("Partition value", "30");
            select(tools[0]);
            press(dialog, "Finish");
        });
        assertSame(partition, configure(partition));
        // The name p1 is stored upper-cased as P1 and the only value left is 30.
        assertEquals("P1 30", partition.getName() + " " + partition.getValuesForCreating());
    }
}
