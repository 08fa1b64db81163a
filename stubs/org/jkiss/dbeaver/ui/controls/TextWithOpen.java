// Stands in for the host application's class TextWithOpen.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class TextWithOpen extends Composite {

    private final Text text;

    protected TextWithOpen(Composite parent) {
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = layout.marginHeight = 0;
        setLayout(layout);
        text = new Text(this, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button button = new Button(this, SWT.PUSH);
        button.setText("...");
        button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            String path = openBrowser();
            if (path != null) {
                setText(path);
            }
        }));
    }

    /**
     * Opens the browse dialog; null when it is cancelled.
     */
    protected abstract String openBrowser();

    public Text getTextControl() {
        return text;
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String value) {
        text.setText(value);
    }
}
