// Stands in for the host application's interface IGeometryValueEditor.
package org.jkiss.dbeaver.ui.gis;

public interface IGeometryValueEditor {
}
