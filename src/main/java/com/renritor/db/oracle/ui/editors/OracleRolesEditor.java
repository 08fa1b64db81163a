/*
 * Shows the grantee's role grants in the shared privileges editor.
 */
package com.renritor.db.oracle.ui.editors;

public class OracleRolesEditor extends OracleGranteePrivilegesEditor {
	@Override
	protected boolean isRoleEditor() {
		return true;
	}
}
