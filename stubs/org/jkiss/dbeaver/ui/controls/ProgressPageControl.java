// Stands in for the host application's class ProgressPageControl.
package org.jkiss.dbeaver.ui.controls;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jkiss.dbeaver.ui.LoadingJob;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.editors.DatabaseEditorInput;

public class ProgressPageControl extends Composite {

    private Label infoLabel;
    private ToolBarManager toolBarManager;

    public ProgressPageControl(Composite parent, int style) {
        super(parent, style);
        setLayout(new GridLayout(1, false));
        setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    /**
     * Adds the bottom panel: the info line and the toolbar that fillCustomActions fills.
     */
    public void createOrSubstituteProgressPanel(DatabaseEditorInput site) {
        Composite panel = UIUtils.createComposite(this, 2);
        panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        infoLabel = new Label(panel, SWT.NONE);
        infoLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        toolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        toolBarManager.createControl(panel);
        fillCustomActions(toolBarManager);
        toolBarManager.update(true);
    }

    /**
     * Hook for the page's own toolbar actions.
     */
    public void fillCustomActions(IContributionManager contributionManager) {
    }

    public void setInfo(String info) {
        infoLabel.setText(info);
        infoLabel.getParent().layout();
    }

    /**
     * Only the active page's toolbar takes commands.
     */
    public void activate(boolean active) {
        toolBarManager.getControl().setEnabled(active);
    }

    /**
     * Starts a new thread for each call and shows no progress; the host's page shows a progress
     * bar in its panel while the service loads.
     */
    public void runService(LoadingJob<?> job) {
        new Thread(job, "Loading").start();
    }

    public class ProgressVisualizer<RESULT> {

        public void completeLoading(RESULT result) {
            if (!isDisposed()) {
                setInfo("");
            }
        }
    }
}
