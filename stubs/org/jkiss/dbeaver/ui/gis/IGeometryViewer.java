// Stands in for the host application's interface IGeometryViewer.
package org.jkiss.dbeaver.ui.gis;

import org.eclipse.swt.widgets.Control;

public interface IGeometryViewer {

    Control getEditorControl();

    int getValueSRID();
}
