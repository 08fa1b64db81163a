// Stands in for the host application's class ListContentProvider.
package org.jkiss.dbeaver.ui.controls;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class ListContentProvider implements IStructuredContentProvider {

    @Override
    public Object[] getElements(Object input) {
        return input instanceof Collection<?> collection ? collection.toArray() : new Object[0];
    }
}
