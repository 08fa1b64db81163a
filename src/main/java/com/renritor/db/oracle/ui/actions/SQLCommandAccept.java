/*
 * Runs an Oracle ACCEPT script command by asking the user for a value in a dialog and storing it
 * as a script variable. The prompt text, default value and optional type come from the command's
 * parameters. When a type is given, the dialog repeats until the entered text converts to that
 * Oracle data type. The raw entered text, not the converted value, is saved under the
 * dialect-prepared variable name so later statements in the same script context can use it.
 */
package com.renritor.db.oracle.ui.actions;

import com.renritor.db.oracle.model.sql.OracleCommandParameters;
import com.renritor.db.oracle.ui.OraclePROUIMessages;

import java.util.Map;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.core.DesktopUI;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataType;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.data.DBDValueHandler;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.exec.jdbc.JDBCSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLControlCommand;
import org.jkiss.dbeaver.model.sql.SQLControlCommandHandler;
import org.jkiss.dbeaver.model.sql.SQLControlResult;
import org.jkiss.dbeaver.model.sql.SQLDialect;
import org.jkiss.dbeaver.model.sql.SQLScriptContext;
import org.jkiss.dbeaver.model.sql.commands.SQLCommandSet;
import org.jkiss.dbeaver.utils.NLS;
import org.jkiss.utils.CommonUtils;

public class SQLCommandAccept implements SQLControlCommandHandler {

    @NotNull
    @Override
    public SQLControlResult handleCommand(@NotNull DBRProgressMonitor monitor, @NotNull SQLControlCommand command, @NotNull SQLScriptContext scriptContext) throws DBException {
        DBCExecutionContext executionContext = scriptContext.getExecutionContext();
        if (executionContext == null) {
            throw new DBCException("No execution context");
        }
        // The cast requires an Oracle data source; any other source fails here with a
        // ClassCastException.
        OracleDataSource dataSource = (OracleDataSource) executionContext.getDataSource();
        SQLDialect sqlDialect = dataSource.getSQLDialect();

        Map<String, String> params = command.getParameters();
        String varName = params.get("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept.variable");
        String optionalType = params.get("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept.type");
        String optionalFormatString = params.get("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept.format");
        String optionalDefaultString = params.get("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept.default");
        String optionalPromptString = params.get("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept.prompt");

        // Prompt and default may arrive quoted, so they are unquoted with the dialect's rules and
        // trimmed.
        String optionalPrompt = optionalPromptString == null ? null : sqlDialect.getUnquotedString(optionalPromptString).trim();
        // The emptiness check uses the raw parameter; a missing or empty prompt falls back to the
        // localized message built from the unprepared variable name.
        String prompt = CommonUtils.isNotEmpty(optionalPromptString) ? optionalPrompt : NLS.bind(OraclePROUIMessages.sqlCommand_accept_default_prompt, varName);
        String optionalDefault = optionalDefaultString == null ? null : sqlDialect.getUnquotedString(optionalDefaultString).trim();

        String valueString;
        // Leaves the loop only on valid input or when no type is set; a cancelled dialog throws
        // instead.
        while (true) {
            // Get user prompt
            valueString = DesktopUI.getInstance().promptProperty(prompt, optionalDefault);
            if (valueString == null) {
                throw new DBCException("Command cancelled by the user");
            }

            if (optionalType != null) {
                // Check value for valid type
                OracleCommandParameters.Accept.ValueType valueType = CommonUtils.valueOf(OracleCommandParameters.Accept.ValueType.class, optionalType, null);
                if (valueType == null) {
                    throw new DBCException("Illegal value type specified: " + optionalType);
                }
                OracleDataType dataType = OracleDataType.resolveDataType(
                    monitor,
                    dataSource,
                    null,
                    valueType.predefinedTypeName);
                DBDValueHandler valueHandler = DBUtils.findValueHandler(
                    scriptContext.getExecutionContext().getDataSource(),
                    dataType);
                // The session exists only so the value handler can attempt the conversion; its
                // result is discarded, since success is all that matters.
                try (JDBCSession session = (JDBCSession) DBUtils.openMetaSession(monitor, dataSource, "Load Instance Parameters")) {
                    valueHandler.getValueFromObject(session, dataType, valueString, true, true);
                    break;
                } catch (DBCException e) {
                    DesktopUI.getInstance().showError("Illegal value", dataType.getTypeName() + " is expected", e);
                }
            } else {
                // No type info - just break
                break;
            }
        }

        // The name is prepared after the loop, so the default prompt above still shows the name as
        // written.
        varName = SQLCommandSet.prepareVarName(sqlDialect, varName);
        scriptContext.setVariable(varName, valueString);

        return SQLControlResult.success();
    }
}
