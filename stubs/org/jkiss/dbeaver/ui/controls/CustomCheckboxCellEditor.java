// Stands in for the host application's class CustomCheckboxCellEditor.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Table;

public class CustomCheckboxCellEditor extends CheckboxCellEditor {

    private final boolean toggleOnActivation;

    public CustomCheckboxCellEditor(Table table, boolean toggleOnActivation) {
        super(table);
        this.toggleOnActivation = toggleOnActivation;
    }

    @Override
    public void activate() {
        if (toggleOnActivation) {
            super.activate();
        }
    }
}
