// Stands in for the host application's class ComplexValueInlineEditor.
package org.jkiss.dbeaver.ui.data.editors;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.impl.jdbc.data.JDBCCompositeStatic;
import org.jkiss.dbeaver.ui.data.IValueController;

public class ComplexValueInlineEditor {

    /**
     * One row: an attribute's name, its value as shown and, for a nested Struct or array, its rows.
     */
    private record Row(String name, String value, List<Row> children) {
    }

    private final IValueController valueController;
    protected TreeViewer editor;

    public ComplexValueInlineEditor(IValueController valueController) {
        this.valueController = valueController;
    }

    public IValueController getValueController() {
        return valueController;
    }

    /**
     * The tree is read only, because no column gets editing support; the host's inline editor lets
     * attribute values be changed in place.
     */
    public void createControl(Composite parent) {
        editor = new TreeViewer(parent, SWT.BORDER | SWT.FULL_SELECTION);
        editor.getTree().setHeaderVisible(true);
        editor.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
        editor.setContentProvider(new ITreeContentProvider() {
            @Override
            public Object[] getElements(Object input) {
                return ((List<?>) input).toArray();
            }

            @Override
            public Object[] getChildren(Object element) {
                return ((Row) element).children().toArray();
            }

            @Override
            public Object getParent(Object element) {
                return null;
            }

            @Override
            public boolean hasChildren(Object element) {
                return !((Row) element).children().isEmpty();
            }
        });
        addColumn("Name", Row::name);
        addColumn("Value", Row::value);
    }

    private void addColumn(String title, Function<Row, String> text) {
        TreeViewerColumn column = new TreeViewerColumn(editor, SWT.LEFT);
        column.getColumn().setText(title);
        column.getColumn().setWidth(200);
        column.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return text.apply((Row) element);
            }
        });
    }

    public void primeEditorValue(Object value) throws DBException {
        try {
            editor.setInput(rows(value));
        } catch (SQLException e) {
            throw new DBException(e.getMessage(), e);
        }
    }

    private static List<Row> rows(Object value) throws SQLException {
        Map<String, Object> attributes = new LinkedHashMap<>();
        if (value instanceof JDBCCompositeStatic composite) {
            attributes = composite.getAttributes();
        } else if (value instanceof Struct struct) {
            Object[] values = struct.getAttributes();
            for (int i = 0; i < values.length; i++) {
                attributes.put(String.valueOf(i + 1), values[i]);
            }
        } else if (value instanceof Object[] array) {
            for (int i = 0; i < array.length; i++) {
                attributes.put("[" + (i + 1) + "]", array[i]);
            }
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            Object item = attribute.getValue();
            String text = item instanceof Struct struct ? struct.getSQLTypeName() : item instanceof Object[] array ? "[" + array.length + "]" : String.valueOf(item);
            rows.add(new Row(attribute.getKey(), text, rows(item)));
        }
        return rows;
    }
}
