// Stands in for the host application's icon set UIIcon.
package org.jkiss.dbeaver.ui;

public enum UIIcon {
    ADD("+"),
    DELETE("-");

    final String symbol;

    UIIcon(String symbol) {
        this.symbol = symbol;
    }
}
