// Stands in for the host application's class UITask.
package org.jkiss.dbeaver.ui;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

public abstract class UITask<RESULT> {

    private RESULT result;

    protected abstract RESULT runTask();

    public RESULT execute() {
        Display display = Display.getDefault();
        if (display.getThread() == Thread.currentThread()) {
            return runTask();
        }
        display.syncExec(() -> result = runTask());
        return result;
    }

    public static <T> T run(Supplier<T> task) {
        return new UITask<T>() {
            @Override
            protected T runTask() {
                return task.get();
            }
        }.execute();
    }
}
