/*
 * Shows the grantee's system privileges in the shared privileges editor.
 */
package com.renritor.db.oracle.ui.editors;

public class OracleSystemPrivilegesEditor extends OracleGranteePrivilegesEditor {
	@Override
	protected boolean isRoleEditor() {
		return false;
	}
}
