// Stands in for the host application's enum DBPEvaluationContext.
package org.jkiss.dbeaver.model;

public enum DBPEvaluationContext {
    DDL
}
