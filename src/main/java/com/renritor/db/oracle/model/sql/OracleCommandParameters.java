package com.renritor.db.oracle.model.sql;

/**
 * Parameters of Oracle's script control commands.
 */
public class OracleCommandParameters {

    /**
     * The ACCEPT command, which reads a variable's value from the user.
     */
    public static class Accept {

        /**
         * The types a value may be checked against, each with the Oracle type it is converted to.
         */
        public enum ValueType {
            NUMBER("NUMBER"),
            CHAR("CHAR"),
            DATE("DATE"),
            BINARY_FLOAT("BINARY_FLOAT"),
            BINARY_DOUBLE("BINARY_DOUBLE");

            public final String predefinedTypeName;

            ValueType(String predefinedTypeName) {
                this.predefinedTypeName = predefinedTypeName;
            }
        }
    }
}
