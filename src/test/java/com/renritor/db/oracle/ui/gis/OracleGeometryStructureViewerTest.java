/*
 * Creates the structure viewer registered for SDO_GEOMETRY over a stub data source and shows it in
 * the shell. The tests feed it a geometry struct, either bare or wrapped in DBGeometry, then check
 * the SRID it reports and the attribute rows of its tree.
 */
package com.renritor.db.oracle.ui.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;

import java.math.BigDecimal;
import java.util.Arrays;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.gis.DBGeometry;
import org.jkiss.dbeaver.ui.data.IValueController;
import org.junit.jupiter.api.Test;

class OracleGeometryStructureViewerTest extends Ui {

    private OracleGeometryStructureViewer open() throws Exception {
        OracleDataSource dataSource = new OracleDataSource();
        // The value controller supplies only an execution context over the stub data source.
        IValueController valueController = () -> new DBCExecutionContext(dataSource);
        OracleGeometryStructureViewer viewer = ExampleStart.create("typeName", "SDO_GEOMETRY", valueController);
        viewer.createControl(shell);
        return viewer;
    }

    /**
     * Builds a geometry struct with type code 2001, the given SRID and a nested point struct of 1,
     * 10 and null. The element info and ordinates are null.
     */
    private static Object geometry(BigDecimal srid) {
        return ExampleStart.struct("MDSYS.SDO_GEOMETRY", BigDecimal.valueOf(2001), srid,
            ExampleStart.struct("MDSYS.SDO_POINT_TYPE", BigDecimal.ONE, BigDecimal.TEN, null), null, null);
    }

    @Test
    void showsAWrappedGeometryAsItsAttributesWithItsSrid() throws Exception {
        OracleGeometryStructureViewer viewer = open();
        // The geometry is wrapped here, so the viewer must unwrap it and take 4326 from the
        // struct's SRID attribute.
        viewer.primeEditorValue(new DBGeometry(geometry(BigDecimal.valueOf(4326))));
        assertEquals(4326, viewer.getValueSRID());
        TreeItem[] rows = ((Tree) viewer.getEditorControl()).getItems();
        // Each row pairs an attribute name with its value: a nested struct shows its type name and
        // a null shows "null".
        assertEquals("[SDO_GTYPE 2001, SDO_SRID 4326, SDO_POINT MDSYS.SDO_POINT_TYPE, SDO_ELEM_INFO null, SDO_ORDINATES null]",
            Arrays.stream(rows).map(row -> row.getText(0) + " " + row.getText(1)).toList().toString());
        // The point row has one child per point attribute, three in all, including the null third
        // value.
        assertEquals(3, rows[2].getItemCount());
    }

    @Test
    void aNullSridKeepsTheSridSetBefore() throws Exception {
        OracleGeometryStructureViewer viewer = open();
        viewer.setValueSRID(8307);
        // The bare struct has a null SRID, so the viewer must keep the 8307 set before it.
        viewer.primeEditorValue(geometry(null));
        assertEquals(8307, viewer.getValueSRID());
    }
}
