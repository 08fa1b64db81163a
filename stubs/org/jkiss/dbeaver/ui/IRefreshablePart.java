// Stands in for the host application's interface IRefreshablePart.
package org.jkiss.dbeaver.ui;

public interface IRefreshablePart {

    enum RefreshResult {
        IGNORED,
        REFRESHED
    }

    RefreshResult refreshPart(Object source, boolean force);
}
