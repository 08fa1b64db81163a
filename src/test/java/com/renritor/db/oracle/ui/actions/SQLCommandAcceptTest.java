/*
 * Tests the accept script command end to end. accept builds the command's parameters and runs the
 * handler against one script context over a stub Oracle data source. The value prompt and any
 * error dialog are answered by handlers set up before the command runs, because the command opens
 * them while it executes. The results are read back from the variables of that shared context.
 */
package com.renritor.db.oracle.ui.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.renritor.db.oracle.Ui;
import com.renritor.db.oracle.example.ExampleStart;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLControlCommandHandler;
import org.jkiss.dbeaver.model.sql.SQLScriptContext;
import org.junit.jupiter.api.Test;

class SQLCommandAcceptTest extends Ui {

    /**
     * A new context per test instance, and JUnit 5 makes one instance per test method by default,
     * so each test starts with no variables.
     */
    private final SQLScriptContext scriptContext = new SQLScriptContext(new DBCExecutionContext(new OracleDataSource()));

    /**
     * Takes alternating name and value pairs, so the count must be even; an odd count fails on
     * nameValues[i + 1]. For example, accept("variable", "x", "type", "DATE") gives two entries
     * whose keys end in Accept.variable and Accept.type.
     */
    private void accept(String... nameValues) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            // Each short name is prefixed with the full parameter key, and a repeated name keeps
            // only its last value.
            parameters.put("com.renritor.db.oracle.model.sql.OracleCommandParameters.Accept." + nameValues[i], nameValues[i + 1]);
        }
        SQLControlCommandHandler handler = ExampleStart.create("id", "accept");
        handler.handleCommand(new VoidProgressMonitor(), () -> parameters, scriptContext);
    }

    /**
     * Checks the prompt, then types the answer.
     */
    private static void answer(String prompt, String value) {
        whenOpen("Enter value", dialog -> {
            assertTrue(all(dialog, Label.class).stream().anyMatch(label -> label.getText().equals(prompt)));
            all(dialog, Text.class).get(0).setText(value);
            press(dialog, "OK");
        });
    }

    @Test
    void storesTheTypedValueUnderTheNormalizedName() throws Exception {
        // The handler is set before accept because the prompt opens during accept. The expected
        // label "Amount:" is what the quoted prompt parameter 'Amount: ' must turn into. The typed
        // 12.5 must replace the default '10'.
        answer("Amount:", "12.5");
        accept("variable", "amount", "type", "NUMBER", "prompt", "'Amount: '", "default", "'10'");
        // The unquoted variable name amount is stored upper-cased as AMOUNT.
        assertEquals(Map.of("AMOUNT", "12.5"), scriptContext.getVariables());
    }

    @Test
    void asksAgainAfterAValueThatDoesNotConvert() throws Exception {
        // The outer handler answers the first prompt with "tomorrow", which must fail the DATE
        // conversion. Before pressing OK it sets up the handler for the "Illegal value" error and,
        // through answer, the handler for the second prompt, which gets a valid date.
        whenOpen("Enter value", dialog -> {
            // The quoted name keeps its quotes in the prompt label and its case in the stored name
            // When (checked below).
            answer("Enter value for \"When\":", "2024-01-31");
            whenOpen("Illegal value", error -> press(error, "OK"));
            all(dialog, Text.class).get(0).setText("tomorrow");
            press(dialog, "OK");
        });
        accept("variable", "\"When\"", "type", "DATE");
        assertEquals(Map.of("When", "2024-01-31"), scriptContext.getVariables());
    }

    @Test
    void endsWithAnErrorOnAnUnknownTypeOrACancel() {
        answer("Enter value for x:", "text");
        // The error message for an unknown type is compared word for word.
        assertEquals("Illegal value type specified: TEXT", assertThrows(DBCException.class, () -> accept("variable", "x", "type", "TEXT")).getMessage());
        whenOpen("Enter value", dialog -> press(dialog, "Cancel"));
        // A cancelled prompt must also end in a DBCException, and neither failed call may leave a
        // variable behind.
        assertThrows(DBCException.class, () -> accept("variable", "x"));
        assertTrue(scriptContext.getVariables().isEmpty());
    }
}
