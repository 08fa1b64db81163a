// Stands in for the host application's class TextWithOpenFolder.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

public class TextWithOpenFolder extends TextWithOpen {

    private final String title;

    public TextWithOpenFolder(Composite parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    protected String openBrowser() {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        dialog.setText(title);
        dialog.setFilterPath(getText());
        return dialog.open();
    }
}
