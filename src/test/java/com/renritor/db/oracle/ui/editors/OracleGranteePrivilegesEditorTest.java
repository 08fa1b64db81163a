/*
 * Opens every editor registered for a grantee in one shell, each on its own page, and activates
 * one of them. Tests click check-box cells in that editor's table, save through its toolbar, and
 * read the grants back with OracleGranteeGrants.load. The cell text "[x]" means checked and "[ ]"
 * means unchecked. In these tests index 0 is the role editor and index 1 the system privilege
 * editor.
 */
package com.renritor.db.oracle.ui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;
import com.renritor.db.oracle.model.OracleGranteeGrants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.editors.AbstractDatabaseObjectEditor;
import org.jkiss.dbeaver.ui.editors.DatabaseEditorInput;
import org.junit.jupiter.api.Test;

class OracleGranteePrivilegesEditorTest extends Ui {

    private final OracleDataSource dataSource = new OracleDataSource();
    /**
     * The user SCOTT is shared by the editor input and by stored, so a save and a read-back
     * concern the same grantee.
     */
    private final OracleGrantee scott = new OracleUser(dataSource, "SCOTT", true);
    /**
     * Pages are filled in step with the local editor list, so index i of each refers to the same
     * editor.
     */
    private final List<Composite> pages = new ArrayList<>();
    private Table table;

    /**
     * Both editors of one input in one window, as the host holds them, with the given one active.
     */
    private void open(int active) throws Exception {
        DatabaseEditorInput input = new DatabaseEditorInput(scott, new DBCExecutionContext(dataSource));
        shell.setLayout(new FillLayout());
        List<AbstractDatabaseObjectEditor<?>> editors = new ArrayList<>();
        for (var element : ExampleStart.registered("objectType", OracleGrantee.class.getName())) {
            editors.add(ExampleStart.create(element));
            // The new page is not added yet, so pages.size() is still the index of the editor
            // added just above. Moving this line below the page creation would init the wrong
            // editor.
            editors.get(pages.size()).init(input);
            pages.add(new Composite(shell, SWT.NONE));
            pages.get(pages.size() - 1).setLayout(new FillLayout());
            // After the page is added its index is pages.size() - 1, and the editor draws its
            // controls into it.
            editors.get(pages.size() - 1).createPartControl(pages.get(pages.size() - 1));
        }
        shell.setSize(900, 600);
        shell.open();
        // Only the active editor's table is captured. The rows may appear after activation, so the
        // test waits until five rows are shown.
        editors.get(active).activatePart();
        table = all(pages.get(active), Table.class).get(0);
        waitFor(() -> table.getItemCount() == 5);
    }

    private TableItem row(String name) {
        // Finds the first row whose first column equals name. A missing name throws
        // NoSuchElementException.
        return List.of(table.getItems()).stream().filter(row -> row.getText(0).equals(name)).findFirst().orElseThrow();
    }

    private String checks(String name) {
        // Joins the check columns of the row, adding a third only when the table has more than
        // three columns. Example: a role row gives "[x][ ][x]" and a privilege row gives "[ ][ ]".
        return row(name).getText(1) + row(name).getText(2) + (table.getColumnCount() > 3 ? row(name).getText(3) : "");
    }

    /**
     * Clicks a check box cell of the named row.
     */
    private void click(String name, int column) {
        // The row is selected first, then a left-button MouseDown is sent at the centre of the
        // cell, which is where the table is clicked.
        table.setSelection(row(name));
        Rectangle cell = row(name).getBounds(column);
        Event event = new Event();
        event.button = 1;
        event.x = cell.x + cell.width / 2;
        event.y = cell.y + cell.height / 2;
        table.notifyListeners(SWT.MouseDown, event);
    }

    private void save() {
        // The first item of the first toolbar next to the table is the save action.
        select(all(table.getParent(), ToolBar.class).get(0).getItem(0));
    }

    private OracleGranteeGrants.Grant stored(String name) throws Exception {
        return OracleGranteeGrants.load(new VoidProgressMonitor(), scott).stream().filter(grant -> grant.name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void grantsARoleAsADefaultRoleAndSavesIt() throws Exception {
        open(0);
        assertEquals(1, all(table.getParent(), Label.class).stream().filter(label -> label.getText().equals("5 items")).count());
        assertEquals("[x][ ][x]", checks("CONNECT"));
        click("DBA", 1);
        // Granting DBA through column 1 also checks column 3, so a newly granted role must become
        // a default role.
        assertEquals("[x][ ][x]", checks("DBA"));
        save();
        // The saved DBA grant read back from the dictionary must equal this record.
        assertEquals(new OracleGranteeGrants.Grant("DBA", true, true, false, true, true), stored("DBA"));
    }

    @Test
    void givesAndTakesSystemPrivilegesAndSavesThem() throws Exception {
        open(1);
        click("CREATE SESSION", 2);
        click("CREATE TABLE", 1);
        // Unchecking CREATE TABLE in column 1 must clear its column 2 as well.
        assertEquals("[ ][ ]", checks("CREATE TABLE"));
        save();
        assertEquals(new OracleGranteeGrants.Grant("CREATE SESSION", false, true, true, false, false), stored("CREATE SESSION"));
        // After saving, CREATE TABLE must no longer be granted.
        assertEquals(false, stored("CREATE TABLE").granted());
    }

    @Test
    void uncheckingAGrantClearsItsOptionsAndAnUngrantedRoleTakesNoOption() throws Exception {
        open(0);
        click("RESOURCE", 1);
        // Ungranting RESOURCE clears both of its option columns.
        assertEquals("[ ][ ][ ]", checks("RESOURCE"));
        click("APP_ADMIN", 2);
        // A click on an option of the ungranted APP_ADMIN leaves it unchecked.
        assertEquals("[ ][ ][ ]", checks("APP_ADMIN"));
        click("APP_ADMIN", 1);
        click("APP_ADMIN", 3);
        // Granting APP_ADMIN checks column 3 as with DBA, so the next click on column 3 unchecks
        // it again, giving "[x][ ][ ]".
        assertEquals("[x][ ][ ]", checks("APP_ADMIN"));
    }
}
