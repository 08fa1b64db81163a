// Stands in for the host application's class ObjectEditorPageControl.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.jkiss.dbeaver.ui.editors.AbstractDatabaseObjectEditor;

public class ObjectEditorPageControl extends ProgressPageControl {

    public ObjectEditorPageControl(Composite parent, int style, AbstractDatabaseObjectEditor<?> editor) {
        super(parent, style);
        addDisposeListener(e -> editor.dispose());
    }
}
