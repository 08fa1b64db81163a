/*
 * Gathers a name and a list of values for a new Oracle table partition through an edit page, then
 * copies them onto the partition that was passed in. configureObject opens PartitionEditPage on
 * the UI thread. The page's widgets keep name and the value list up to date, and isPageComplete
 * lets the user finish only when both are filled in. performFinish joins the list into the values
 * string, which configureObject reads after edit() returns true. A cancelled page yields null.
 */
package com.renritor.db.oracle.ui.config;

import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Map;
import java.util.StringJoiner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePartition;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePhysical;
import org.jkiss.dbeaver.model.DBPEvaluationContext;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.impl.DBObjectNameCaseTransformer;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.UIIcon;
import org.jkiss.dbeaver.ui.UITask;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.dialogs.EnterNameDialog;
import org.jkiss.dbeaver.ui.editors.object.struct.BaseObjectEditPage;
import org.jkiss.utils.CommonUtils;

/**
 * Create/edit Oracle partition
 */
public class OracleTablePartitionConfigurator implements DBEObjectConfigurator<OracleTablePartition> {


    @Override
    public OracleTablePartition configureObject(DBRProgressMonitor monitor, DBECommandContext commandContext, Object container, OracleTablePartition object, Map<String, Object> options) {
        // edit() returning false means the user cancelled. Returning null then tells the caller
        // not to create the partition.
        return UITask.run(() -> {
            PartitionEditPage editPage = new PartitionEditPage(object);
            if (!editPage.edit()) {
                return null;
            }
            // The raw typed name is case-transformed here, using the data source's rules.
            object.setName(editPage.getPartitionName());
            // values is set only in performFinish, so it is read only after edit() has succeeded.
            // With the items 1, 2 and 3 it holds "1, 2, 3".
            object.setValuesForCreating(editPage.values);

            return object;
        });
    }

    /**
     * The page's fields carry state between the widget listeners, isPageComplete, performFinish
     * and the enclosing configureObject.
     */
    class PartitionEditPage extends BaseObjectEditPage {
        OracleTablePartition partition;
        /**
         * The raw text of the name field, refreshed on every keystroke. It stays null until the
         * user types.
         */
        String name;
        /**
         * The joined value string, produced by performFinish.
         */
        String values;
        org.eclipse.swt.widgets.List valuesList;

        public PartitionEditPage(OracleTablePartition partition) {
            super(OraclePROUIMessages.partition_configurator_title);
            this.partition = partition;
        }

        @Override
        protected Control createPageContents(Composite parent) {
            Composite propsGroup = new Composite(parent, SWT.NONE);
            propsGroup.setLayout(new GridLayout(1, false));
            propsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            // The parent table supplies the read-only label text and decides which tooltip is
            // shown.
            OracleTablePhysical partitionParent = partition.getParent();

            {
                Composite group = UIUtils.createTitledComposite(propsGroup, OraclePROUIMessages.partition_configurator_group_general, 2, GridData.FILL_HORIZONTAL);
                UIUtils.createLabelText(group, OraclePROUIMessages.partition_configurator_parent_table_label,
                    partitionParent.getFullyQualifiedName(DBPEvaluationContext.DDL)).setEditable(false);
                Text nameText = UIUtils.createLabelText(group, OraclePROUIMessages.partition_configurator_partition_name_text, null);
                // Each edit stores the text and re-runs the page-state check, so the finish button
                // follows isPageComplete.
                nameText.addModifyListener(e -> {
                    name = nameText.getText();
                    updatePageState();
                });
                nameText.setFocus();
            }
            {
                Composite valuesGroup = UIUtils.createTitledComposite(propsGroup, OraclePROUIMessages.partition_configurator_group_values, 2, GridData.FILL_HORIZONTAL);

                // Single selection means getSelectionIndex points at exactly one item, and the
                // remove button acts on that item.
                valuesList = new org.eclipse.swt.widgets.List(valuesGroup, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
                valuesList.setLayoutData(new GridData(GridData.FILL_BOTH));

                final ToolBar toolbar = new ToolBar(valuesGroup, SWT.VERTICAL);
                toolbar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
                UIUtils.createToolItem(toolbar, OraclePROUIMessages.partition_configurator_list_add_value_text, UIIcon.ADD, SelectionListener.widgetSelectedAdapter(e -> {
                    // Only a null result from the dialog is skipped. Any other string is appended
                    // as entered, including duplicates.
                    final String value = EnterNameDialog.chooseName(getShell(), OraclePROUIMessages.partition_configurator_dialog_add_values_title, "");
                    if (value != null) {
                        valuesList.add(value);
                        updatePageState();
                    }
                }));
                final ToolItem removeButton = UIUtils.createToolItem(toolbar, OraclePROUIMessages.partition_configurator_remove_value_button, UIIcon.DELETE, SelectionListener.widgetSelectedAdapter(e -> {
                    // After an item is removed, the item now at the same index is selected,
                    // clamped to the last position. For example, removing index 2 of three items
                    // selects index 1.
                    final int index = valuesList.getSelectionIndex();
                    valuesList.remove(index);
                    valuesList.select(CommonUtils.clamp(index, 0, valuesList.getItemCount() - 1));
                    // Selecting programmatically does not raise an SWT selection event. The event
                    // is fired by hand so the listener below recomputes whether remove is enabled.
                    valuesList.notifyListeners(SWT.Selection, new Event());
                    updatePageState();
                }));
                // Remove stays disabled until an item is selected.
                removeButton.setEnabled(false);
                valuesList.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                    // Remove is enabled only while an item is selected and the list is not empty.
                    if (valuesList.getSelectionIndex() >= 0) {
                        removeButton.setEnabled(valuesList.getItemCount() > 0);
                    } else {
                        removeButton.setEnabled(false);
                    }
                }));

                String tooltip;
                // When the parent table is not yet persisted, the extra tip is appended on a new
                // line.
                if (partitionParent.isPersisted()) {
                    tooltip = OraclePROUIMessages.partition_configurator_values_tip;
                } else {
                    tooltip = OraclePROUIMessages.partition_configurator_values_tip + "\n" + OraclePROUIMessages.partition_configurator_values_tip_extra;
                }

                final Control tip = UIUtils.createInfoLabel(valuesGroup, tooltip);
                tip.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false, 2, 1));

            }

            return propsGroup;
        }

        String getPartitionName() {
            return DBObjectNameCaseTransformer.transformName(partition.getDataSource(), name);
        }

        @Override
        public DBSObject getObject() {
            return partition;
        }

        /**
         * Finishing needs both a non-empty name and at least one value. For example, the name "P1"
         * with an empty list is still incomplete.
         */
        @Override
        public boolean isPageComplete() {
            return CommonUtils.isNotEmpty(name) && valuesList.getItemCount() > 0;
        }

        @Override
        public void performFinish() throws DBException {
            // Items are joined in list order with ", ". For example, the items "A" and "B" give
            // "A, B". values is set before super.performFinish runs.
            final StringJoiner valuesJoiner = new StringJoiner(", ");
            for (final String item : valuesList.getItems()) {
                valuesJoiner.add(item);
            }
            values = valuesJoiner.toString();

            super.performFinish();
        }
    }
}
