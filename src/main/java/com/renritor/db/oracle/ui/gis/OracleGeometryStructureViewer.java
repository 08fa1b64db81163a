/*
 * Prepares an Oracle spatial value for an inline structure editor by reducing it to its underlying
 * JDBC Struct and parsing that into an SDO_GEOMETRY composite before passing it to the base
 * editor. As a side effect, primeEditorValue records the SDO_SRID attribute in valueSRID, which
 * getValueSRID later reports and setValueSRID can override. The editor control and refresh both
 * delegate to the base class's editor field.
 */
package com.renritor.db.oracle.ui.gis;

import java.sql.Struct;

import org.eclipse.swt.widgets.Control;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataType;
import org.jkiss.dbeaver.model.exec.DBCExecutionPurpose;
import org.jkiss.dbeaver.model.exec.DBCSession;
import org.jkiss.dbeaver.model.gis.DBGeometry;
import org.jkiss.dbeaver.model.impl.jdbc.data.JDBCCompositeStatic;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.data.IValueController;
import org.jkiss.dbeaver.ui.data.editors.ComplexValueInlineEditor;
import org.jkiss.dbeaver.ui.gis.IGeometryValueEditor;
import org.jkiss.dbeaver.ui.gis.IGeometryViewer;
import org.jkiss.utils.CommonUtils;
import org.locationtech.jts.geom.Geometry;

public class OracleGeometryStructureViewer extends ComplexValueInlineEditor implements IGeometryViewer, IGeometryValueEditor {

    private static final Log log = Log.getLog(OracleGeometryStructureViewer.class);

    /**
     * Keeps the SRID read from the last parsed value; it starts at 0, and a value without SDO_SRID
     * leaves the previous number in place.
     */
    private int valueSRID;

    public OracleGeometryStructureViewer(IValueController valueController) {
        super(valueController);
    }

    @Override
    public void primeEditorValue(Object value) throws DBException {
        // Unwrapping runs in three steps, so a DBGeometry holding a Geometry whose user data is a
        // Struct ends up as that Struct, e.g. DBGeometry to Geometry to Struct.
        if (value instanceof DBGeometry) {
            Object rawValue = ((DBGeometry) value).getRawValue();
            if (rawValue instanceof Geometry || rawValue instanceof Struct) {
                value = rawValue;
            }
        }
        if (value instanceof Geometry) {
            Object userData = ((Geometry) value).getUserData();
            if (userData instanceof Struct) {
                value = userData;
            }
        }
        if (value instanceof Struct) {
            // Parse geometry structure
            VoidProgressMonitor monitor = new VoidProgressMonitor();
            // The type is looked up by its qualified name; when it cannot be resolved, the raw
            // Struct goes to the base editor unparsed and valueSRID is left unchanged.
            OracleDataType sdoType = ((OracleDataSource)getValueController().getExecutionContext().getDataSource()).resolveDataType(monitor, "PUBLIC.SDO_GEOMETRY");
            if (sdoType != null) {
                // A utility session is opened only for the parse and is closed by
                // try-with-resources right after it.
                try (DBCSession session = getValueController().getExecutionContext().openSession(monitor, DBCExecutionPurpose.UTIL, "")) {
                    JDBCCompositeStatic parsed = new JDBCCompositeStatic(session, sdoType, (Struct) value);
                    Object sdoSrid = parsed.getAttributeValue("SDO_SRID");
                    if (sdoSrid != null) {
                        // CommonUtils.toInt converts whatever numeric type the driver returned for
                        // the attribute.
                        this.valueSRID = CommonUtils.toInt(sdoSrid);
                    }
                    value = parsed;
                }
            }
        }
        super.primeEditorValue(value);
    }

    public Control getEditorControl() {
        return editor.getControl();
    }

    public int getValueSRID() {
        return valueSRID;
    }

    public void setValueSRID(int srid) {
        this.valueSRID = srid;
    }

    public void refresh() {
        super.editor.refresh();
    }

}
