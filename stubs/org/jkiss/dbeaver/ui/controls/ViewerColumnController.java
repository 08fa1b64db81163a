// Stands in for the host application's class ViewerColumnController.
package org.jkiss.dbeaver.ui.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;

public class ViewerColumnController<COLUMN, ELEMENT> {

    private final TableViewer viewer;
    private final List<Runnable> columns = new ArrayList<>();

    public ViewerColumnController(String id, TableViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The id, defaultVisible and required are ignored, so every column is created and shown; the
     * host lets the user hide columns that are not required and starts with only the
     * defaultVisible ones shown.
     */
    public void addColumn(String name, String description, int style, boolean defaultVisible, boolean required, CellLabelProvider labelProvider) {
        addColumn(name, description, style, labelProvider, null);
    }

    /**
     * A boolean cell shows [x] or [ ].
     */
    @SuppressWarnings("unchecked")
    public void addBooleanColumn(String name, String description, int style, boolean defaultVisible, boolean required, Function<ELEMENT, Boolean> getter, EditingSupport editingSupport) {
        addColumn(name, description, style, new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return getter.apply((ELEMENT) element) ? "[x]" : "[ ]";
            }
        }, editingSupport);
    }

    private void addColumn(String name, String description, int style, CellLabelProvider labelProvider, EditingSupport editingSupport) {
        columns.add(() -> {
            TableViewerColumn column = new TableViewerColumn(viewer, style);
            column.getColumn().setText(name);
            column.getColumn().setToolTipText(description);
            column.getColumn().setWidth(120);
            column.setLabelProvider(labelProvider);
            column.setEditingSupport(editingSupport);
        });
    }

    public void createColumns() {
        columns.forEach(Runnable::run);
    }
}
