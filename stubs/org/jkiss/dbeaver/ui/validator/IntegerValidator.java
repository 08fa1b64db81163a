// Stands in for the host application's class IntegerValidator.
package org.jkiss.dbeaver.ui.validator;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class IntegerValidator implements VerifyListener {

    private final int min;
    private final int max;

    public IntegerValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void verifyText(VerifyEvent e) {
        String old = ((Text) e.widget).getText();
        String text = old.substring(0, e.start) + e.text + old.substring(e.end);
        try {
            e.doit = text.isEmpty() || Long.parseLong(text) >= min && Long.parseLong(text) <= max;
        } catch (NumberFormatException ex) {
            e.doit = false;
        }
    }
}
