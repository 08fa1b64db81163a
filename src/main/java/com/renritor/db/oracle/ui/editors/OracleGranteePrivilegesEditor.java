/*
 * Shows an Oracle grantee's role grants or system privileges in a filterable table with checkbox
 * columns, and turns each checkbox change into an undoable grant command. The grant list is loaded
 * into a GrantState stored in the command context's user params under a key built from the
 * grantee, so the roles and system-privileges editors of one grantee in the same context share one
 * list. Each editor registers its redraw callback there and filters the shared list by the role
 * flag. Loading starts on activation and runs again after save, reset or a forced refresh;
 * checkboxes become editable only once loading has finished.
 */
package com.renritor.db.oracle.ui.editors;

import com.renritor.db.oracle.model.OracleGranteeGrantCommand;
import com.renritor.db.oracle.model.OracleGranteeGrants;
import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.edit.DBECommandReflector;
import org.jkiss.dbeaver.model.impl.edit.DBECommandAdapter;
import org.jkiss.dbeaver.model.navigator.DBNEvent;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.load.DatabaseLoadService;
import org.jkiss.dbeaver.ui.IRefreshablePart;
import org.jkiss.dbeaver.ui.LoadingJob;
import org.jkiss.dbeaver.ui.UIUtils;
import org.jkiss.dbeaver.ui.controls.CustomCheckboxCellEditor;
import org.jkiss.dbeaver.ui.controls.ListContentProvider;
import org.jkiss.dbeaver.ui.controls.ObjectEditorPageControl;
import org.jkiss.dbeaver.ui.controls.ProgressPageControl;
import org.jkiss.dbeaver.ui.controls.ViewerColumnController;
import org.jkiss.dbeaver.ui.editors.AbstractDatabaseObjectEditor;
import org.jkiss.dbeaver.ui.editors.DatabaseEditorUtils;

public abstract class OracleGranteePrivilegesEditor extends AbstractDatabaseObjectEditor<OracleGrantee> {
	/**
	 * Selects which boolean of a grant a checkbox column reads and writes.
	 */
	private enum GrantOption {
		GRANTED,
		ADMIN,
		DEFAULT
	}

	/**
	 * Kept in a field so the same Runnable instance is added to and later removed from the shared
	 * views list.
	 */
	private final Runnable updateView = this::showGrants;

	private ObjectEditorPageControl pageControl;
	private TableViewer grantsViewer;
	private boolean columnsPacked;
	/**
	 * True between activatePart and deactivatePart; the status text is only updated while active.
	 */
	private boolean active;
	/**
	 * Upper-cased search text; the empty default matches every name, because contains("") is true.
	 */
	private String filter = "";
	GrantState state;
	private GrantStateKey stateKey;
	private DBECommandAdapter commandListener;

	@Override
	public void createPartControl(Composite parent) {
		pageControl = new ObjectEditorPageControl(parent, SWT.NONE, this) {
			@Override
			public void fillCustomActions(IContributionManager contributionManager) {
				super.fillCustomActions(contributionManager);
				DatabaseEditorUtils.contributeStandardEditorActions(
					OracleGranteePrivilegesEditor.this.getSite(),
					contributionManager);
			}
		};
		Text search = new Text(pageControl, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		search.setMessage(OraclePROUIMessages.user_privileges_filter);
		search.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		search.addModifyListener(event -> {
			// Both sides are upper-cased with the root locale, so the match ignores case: typing
			// "dba" matches "DBA".
			filter = search.getText().toUpperCase(Locale.ROOT);
			showGrants();
		});

		grantsViewer = createGrantsViewer(pageControl, isRoleEditor());
		pageControl.createOrSubstituteProgressPanel(getSite());

		// Grant state is shared between editors of the same grantee through the command context
		DBECommandContext context = getEditorInput().getCommandContext();
		stateKey = new GrantStateKey(getDatabaseObject());
		// The first editor of this grantee creates the state; later editors in the same context
		// reuse it.
		state = (GrantState) context.getUserParams().computeIfAbsent(stateKey, key -> new GrantState());
		state.views.add(updateView);
		commandListener = createCommandListener(context);
		context.addCommandListener(commandListener);
	}

	private DBECommandAdapter createCommandListener(DBECommandContext context) {
		return new DBECommandAdapter() {
			@Override
			public void onSave() {
				// Deferred to the UI thread; the reload runs only if the page still exists and no
				// commands are pending, so unsaved edits are not replaced by the reloaded list.
				UIUtils.asyncExec(() -> {
					if (!pageControl.isDisposed() && !context.isDirty()) {
						context.getUserParams().put(stateKey, state);
						// Clearing loaded makes loadGrants query the database instead of just
						// redrawing the cached list.
						state.loaded = false;
						loadGrants();
					}
				});
			}

			@Override
			public void onReset() {
				// Unlike onSave there is no dirty check here, so the list is always reloaded from
				// the database.
				UIUtils.asyncExec(() -> {
					if (!pageControl.isDisposed()) {
						context.getUserParams().put(stateKey, state);
						state.loaded = false;
						loadGrants();
					}
				});
			}
		};
	}

	private TableViewer createGrantsViewer(Composite parent, boolean roles) {
		String title = roles ? OraclePROUIMessages.user_privileges_roles : OraclePROUIMessages.user_privileges_system;
		TableViewer viewer = new TableViewer(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(new ListContentProvider());
		// The controller id combines grantee type and editor kind, for example "OracleUserRoles",
		// giving each of the four combinations its own id.
		ViewerColumnController<Object, Object> columns = new ViewerColumnController<>(
			(getDatabaseObject() instanceof OracleUser ? "OracleUser" : "OracleRole") + (roles ? "Roles" : "SystemPrivileges"),
			viewer);
		columns.addColumn(title, title, SWT.LEFT, true, true, new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				cell.setText(((OracleGranteeGrants.Grant) cell.getElement()).name());
			}
		});
		addOptionColumn(columns, viewer, GrantOption.GRANTED, OraclePROUIMessages.user_privileges_granted);
		addOptionColumn(columns, viewer, GrantOption.ADMIN, OraclePROUIMessages.user_privileges_admin);
		// The default-role column appears only for a user's roles, which matches setValue forcing
		// defaultRole to false for any other grantee.
		if (roles && getDatabaseObject() instanceof OracleUser) {
			addOptionColumn(columns, viewer, GrantOption.DEFAULT, OraclePROUIMessages.user_privileges_default);
		}
		columns.createColumns();
		return viewer;
	}

	private void addOptionColumn(
		ViewerColumnController<Object, Object> columns,
		TableViewer viewer,
		GrantOption option,
		String title) {
		columns.addBooleanColumn(title, title, SWT.CENTER, true, true, element -> getOption((OracleGranteeGrants.Grant) element, option), new EditingSupport(viewer) {
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new CustomCheckboxCellEditor(viewer.getTable(), true);
			}

			@Override
			protected boolean canEdit(Object element) {
				// Editing needs finished loading, an execution context and a writable object.
				// ADMIN and DEFAULT are editable only on granted rows, and DEFAULT also needs
				// defaultRoleAllowed, so an ungranted row offers only its GRANTED checkbox.
				return state.loaded
					&& getExecutionContext() != null
					&& !DBUtils.isReadOnly(getDatabaseObject())
					&& (option == GrantOption.GRANTED || ((OracleGranteeGrants.Grant) element).granted())
					&& (option != GrantOption.DEFAULT || ((OracleGranteeGrants.Grant) element).defaultRoleAllowed());
			}

			@Override
			protected Object getValue(Object element) {
				return getOption((OracleGranteeGrants.Grant) element, option);
			}

			@Override
			protected void setValue(Object element, Object value) {
				OracleGranteeGrants.Grant grant = (OracleGranteeGrants.Grant) element;
				boolean enabled = Boolean.TRUE.equals(value);
				// An unchanged value returns early, so no empty command is queued.
				if (getOption(grant, option) == enabled) {
					return;
				}
				// Revoking clears the other flags: unchecking GRANTED on a row with admin and
				// default set yields false, false, false. For a user's role that allows default,
				// checking GRANTED also turns default on, while checking ADMIN leaves default
				// unchanged.
				boolean granted = option == GrantOption.GRANTED ? enabled : grant.granted();
				OracleGranteeGrants.Grant changed = new OracleGranteeGrants.Grant(
					grant.name(),
					grant.role(),
					granted,
					granted && (option == GrantOption.ADMIN ? enabled : grant.adminOption()),
					granted
						&& grant.defaultRoleAllowed()
						&& getDatabaseObject() instanceof OracleUser
						&& (option == GrantOption.DEFAULT ? enabled : option == GrantOption.GRANTED ? enabled : grant.defaultRole()),
					grant.defaultRoleAllowed());
				// Copies the list and replaces the edited element at the index that equals finds,
				// which keeps the row order.
				List<OracleGranteeGrants.Grant> updated = new ArrayList<>(state.grants);
				updated.set(updated.indexOf(grant), changed);
				OracleGranteeGrantCommand command = new OracleGranteeGrantCommand(
					getDatabaseObject(),
					state.grants,
					updated);
				// The state is updated at once so every registered view redraws; the reflector
				// below switches between the before and after lists on undo and redo.
				state.setGrants(command.getAfter());
				addChangeCommand(command, new DBECommandReflector<OracleGrantee, OracleGranteeGrantCommand>() {
					@Override
					public void redoCommand(OracleGranteeGrantCommand command) {
						state.setGrants(command.getAfter());
					}

					@Override
					public void undoCommand(OracleGranteeGrantCommand command) {
						state.setGrants(command.getBefore());
					}
				});
			}
		});
	}

	/**
	 * Reads the flag of the grant that the given option refers to.
	 */
	final boolean getOption(OracleGranteeGrants.Grant grant, GrantOption option) {
		return switch (option) {
			case GRANTED -> grant.granted();
			case ADMIN -> grant.adminOption();
			case DEFAULT -> grant.defaultRole();
		};
	}

	private void showGrants() {
		// Runs from the search listener and from shared-state notifications, which can arrive
		// before setup is complete or after the page is disposed.
		if (pageControl == null || pageControl.isDisposed() || grantsViewer == null || state == null) {
			return;
		}
		// Keeps only rows of this editor's kind (role or system privilege) that also match the
		// search text.
		List<OracleGranteeGrants.Grant> visibleGrants = state.grants.stream()
			.filter(grant -> grant.role() == isRoleEditor() && matchesFilter(grant))
			.toList();
		grantsViewer.setInput(visibleGrants);
		// Columns are sized once, on the first loaded data, so later filtering does not resize
		// them.
		if (state.loaded && !columnsPacked) {
			UIUtils.packColumns(grantsViewer.getTable());
			columnsPacked = true;
		}
		if (active && state.loaded) {
			pageControl.setInfo(visibleGrants.isEmpty()
				? OraclePROUIMessages.user_privileges_no_items
				: NLS.bind(OraclePROUIMessages.user_privileges_items, visibleGrants.size()));
		}
	}

	private boolean matchesFilter(OracleGranteeGrants.Grant grant) {
		return grant.name().toUpperCase(Locale.ROOT).contains(filter);
	}

	@Override
	public void activatePart() {
		active = true;
		pageControl.activate(true);
		// The first activation queries the database; later activations only redraw the cached
		// list.
		loadGrants();
	}

	@Override
	public void deactivatePart() {
		active = false;
		pageControl.activate(false);
	}

	private void loadGrants() {
		OracleGrantee grantee = getDatabaseObject();
		if (state.loaded) {
			showGrants();
			return;
		}
		// The loading flag stops a second query when another editor of the same grantee activates
		// mid-load; unsaved grantees and missing connections are skipped.
		if (state.loading || grantee == null || !grantee.isPersisted() || getExecutionContext() == null) {
			return;
		}
		state.loading = true;
		pageControl.runService(LoadingJob.createService(
			new DatabaseLoadService<List<OracleGranteeGrants.Grant>>(
				OraclePROUIMessages.user_privileges_load,
				getExecutionContext()) {
				@Override
				public List<OracleGranteeGrants.Grant> evaluate(DBRProgressMonitor monitor) throws InvocationTargetException {
					try {
						return OracleGranteeGrants.load(monitor, grantee);
					} catch (DBException e) {
						// Wrapped because evaluate may only throw InvocationTargetException.
						throw new InvocationTargetException(e);
					}
				}
			},
			pageControl.new ProgressVisualizer<List<OracleGranteeGrants.Grant>>() {
				@Override
				public void completeLoading(List<OracleGranteeGrants.Grant> result) {
					super.completeLoading(result);
					state.loading = false;
					// A null result leaves loaded false, so a later activation tries again.
					if (result != null) {
						state.loaded = true;
						state.setGrants(result);
					}
				}
			}));
	}

	@Override
	public IRefreshablePart.RefreshResult refreshPart(Object source, boolean force) {
		// A refresh while commands are pending is ignored so unsaved edits are kept; without
		// force, only a save-triggered navigator update reloads.
		if (getEditorInput().getCommandContext().isDirty()) {
			return IRefreshablePart.RefreshResult.IGNORED;
		}
		if (!force && (!(source instanceof DBNEvent event) || event.getSource() != DBNEvent.UPDATE_ON_SAVE)) {
			return IRefreshablePart.RefreshResult.IGNORED;
		}
		state.loaded = false;
		loadGrants();
		return IRefreshablePart.RefreshResult.REFRESHED;
	}

	@Override
	public void setFocus() {
		if (pageControl != null) {
			pageControl.setFocus();
		}
	}

	@Override
	public void dispose() {
		if (state != null) {
			// Unregisters from the shared state and the command context, so neither calls into a
			// disposed editor.
			state.views.remove(updateView);
		}
		if (commandListener != null) {
			getEditorInput().getCommandContext().removeCommandListener(commandListener);
		}
		super.dispose();
	}

	/**
	 * Chooses between role grants and system privileges, for both row filtering and the first
	 * column's title.
	 */
	protected abstract boolean isRoleEditor();

	/**
	 * Record equality on the grantee lets every editor of the same grantee find the same
	 * user-param entry.
	 */
	private record GrantStateKey(OracleGrantee grantee) {
	}

	private static class GrantState {
		List<OracleGranteeGrants.Grant> grants = List.of();
		/**
		 * Redraw callbacks of every open editor that shares this state.
		 */
		private final List<Runnable> views = new ArrayList<>();
		boolean loaded;
		boolean loading;

		final void setGrants(List<OracleGranteeGrants.Grant> grants) {
			this.grants = grants;
			// Iterates a copy, so a callback that adds or removes views does not disturb the loop.
			for (Runnable view : List.copyOf(views)) {
				view.run();
			}
		}
	}
}
