// Stands in for the host application's class UIUtils.
package org.jkiss.dbeaver.ui;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class UIUtils {

    public static Text createLabelText(Composite parent, String label, String value) {
        return createLabelText(parent, label, value, SWT.BORDER);
    }

    public static Text createLabelText(Composite parent, String label, String value, int style) {
        createControlLabel(parent, label);
        Text text = new Text(parent, style);
        text.setText(value == null ? "" : value);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    public static Label createControlLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    public static Composite createComposite(Composite parent, int columns) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(columns, false);
        layout.marginWidth = layout.marginHeight = 0;
        composite.setLayout(layout);
        return composite;
    }

    /**
     * The shell grows or shrinks to fit when the section is expanded or collapsed.
     */
    public static ExpandableComposite createExpandableCompositeWithSeparator(Composite parent, int style, int expansionStyle) {
        ExpandableComposite composite = new ExpandableComposite(parent, style, expansionStyle);
        composite.addExpansionListener(IExpansionListener.expansionStateChangedAdapter(e -> resizeShell(composite.getShell())));
        return composite;
    }

    public static Composite createTitledComposite(Composite parent, String title, int columns, int gdStyle) {
        return createTitledComposite(parent, title, columns, gdStyle, SWT.NONE);
    }

    public static Composite createTitledComposite(Composite parent, String title, int columns, int gdStyle, int style) {
        Group group = new Group(parent, style);
        group.setText(title);
        group.setLayout(new GridLayout(columns, false));
        group.setLayoutData(new GridData(gdStyle));
        return group;
    }

    /**
     * The icon shows as a one-character text, "+" or "-", where the host sets the icon's image on
     * the tool item.
     */
    public static ToolItem createToolItem(ToolBar toolBar, String text, UIIcon icon, SelectionListener listener) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(icon.symbol);
        item.setToolTipText(text);
        item.addSelectionListener(listener);
        return item;
    }

    /**
     * Gives a plain label with no info icon, unlike the host, which puts an information image
     * beside the text.
     */
    public static Control createInfoLabel(Composite parent, String text) {
        return createControlLabel(parent, text);
    }

    public static void asyncExec(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }

    public static void resizeShell(Shell shell) {
        shell.layout(true, true);
        shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * A hidden control is also left out of its grid layout.
     */
    public static void setControlVisible(Control control, boolean visible) {
        control.setVisible(visible);
        if (control.getLayoutData() == null) {
            control.setLayoutData(new GridData());
        }
        if (control.getLayoutData() instanceof GridData gridData) {
            gridData.exclude = !visible;
        }
    }

    public static void packColumns(Table table) {
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
    }

    /**
     * Takes the display's active shell, which SWT gives as null when no shell of the application
     * has focus; the host takes the shell of the active workbench window.
     */
    public static Shell getActiveWorkbenchShell() {
        return Display.getDefault().getActiveShell();
    }

    public static void setDefaultTextControlWidthHint(Text text) {
        if (text.getLayoutData() instanceof GridData gridData) {
            gridData.widthHint = getFontHeight(text) * 20;
        }
    }

    public static int getFontHeight(Control control) {
        GC gc = new GC(control);
        try {
            return gc.getFontMetrics().getHeight();
        } finally {
            gc.dispose();
        }
    }

    /**
     * Lets through digits and the locale's minus sign only.
     */
    public static VerifyListener getIntegerVerifyListener(Locale locale) {
        char minus = DecimalFormatSymbols.getInstance(locale).getMinusSign();
        return e -> e.doit = e.text.chars().allMatch(c -> Character.isDigit(c) || c == minus);
    }
}
