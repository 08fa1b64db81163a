// Stands in for the host application's class ConfigurationFileSelector.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

public class ConfigurationFileSelector extends TextWithOpen {

    private final String title;
    private final String[] extensions;

    public ConfigurationFileSelector(Composite parent, String title, String[] extensions, boolean binary) {
        super(parent);
        this.title = title;
        this.extensions = extensions;
    }

    @Override
    protected String openBrowser() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setText(title);
        dialog.setFilterExtensions(extensions);
        return dialog.open();
    }
}
