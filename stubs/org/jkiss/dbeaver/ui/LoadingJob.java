// Stands in for the host application's class LoadingJob.
package org.jkiss.dbeaver.ui;

import java.lang.reflect.InvocationTargetException;

import org.jkiss.dbeaver.core.DesktopUI;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.runtime.load.DatabaseLoadService;
import org.jkiss.dbeaver.ui.controls.ProgressPageControl;

/**
 * A plain Runnable that ProgressPageControl.runService starts on a thread of its own; the host's
 * LoadingJob is a background job scheduled by the platform's job manager.
 */
public class LoadingJob<RESULT> implements Runnable {

    private final DatabaseLoadService<RESULT> service;
    private final ProgressPageControl.ProgressVisualizer<RESULT> visualizer;

    private LoadingJob(DatabaseLoadService<RESULT> service, ProgressPageControl.ProgressVisualizer<RESULT> visualizer) {
        this.service = service;
        this.visualizer = visualizer;
    }

    public static <RESULT> LoadingJob<RESULT> createService(DatabaseLoadService<RESULT> service, ProgressPageControl.ProgressVisualizer<RESULT> visualizer) {
        return new LoadingJob<>(service, visualizer);
    }

    /**
     * Runs off the UI thread; an error is shown and the visualizer gets null.
     */
    @Override
    public void run() {
        try {
            RESULT result = service.evaluate(new VoidProgressMonitor());
            UIUtils.asyncExec(() -> visualizer.completeLoading(result));
        } catch (InvocationTargetException e) {
            UIUtils.asyncExec(() -> {
                DesktopUI.getInstance().showError(service.getServiceName(), e.getTargetException().getMessage(), e.getTargetException());
                visualizer.completeLoading(null);
            });
        }
    }
}
