// Stands in for the host application's class OracleTablePartition.
package org.jkiss.dbeaver.ext.oracle.model;

import org.jkiss.dbeaver.model.struct.DBSObject;

public class OracleTablePartition implements DBSObject {

    private final OracleTablePhysical parent;
    private String name;
    private String valuesForCreating;

    public OracleTablePartition(OracleTablePhysical parent) {
        this.parent = parent;
    }

    public OracleTablePhysical getParent() {
        return parent;
    }

    @Override
    public OracleDataSource getDataSource() {
        return parent.getDataSource();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValuesForCreating() {
        return valuesForCreating;
    }

    public void setValuesForCreating(String valuesForCreating) {
        this.valuesForCreating = valuesForCreating;
    }
}
