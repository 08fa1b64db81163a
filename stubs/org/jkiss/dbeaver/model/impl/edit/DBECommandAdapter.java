// Stands in for the host application's class DBECommandAdapter.
package org.jkiss.dbeaver.model.impl.edit;

public class DBECommandAdapter {

    public void onSave() {
    }

    public void onReset() {
    }
}
