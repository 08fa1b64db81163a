package com.renritor.db.oracle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;

/**
 * What the tests do as a person would: answer a dialog once it opens, find a field by its label,
 * type into it and press buttons; and a shell to show a page in.
 */
public class Ui {

    protected final Shell shell = new Shell();
    private static Throwable failure;

    /**
     * Runs what the page left queued before the shell goes.
     */
    @AfterEach
    void closeShell() {
        Throwable failure = Ui.failure;
        Ui.failure = null;
        while (shell.getDisplay().readAndDispatch()) {
            // one queued runnable a turn
        }
        shell.dispose();
        if (failure != null) {
            throw new AssertionError(failure);
        }
    }

    /**
     * Runs the answer on the first shell whose title starts with the given text, once it opens. An
     * answer that fails closes its dialog, and the test fails when it ends.
     */
    public static void whenOpen(String title, Consumer<Shell> answer) {
        Display display = Display.getDefault();
        display.timerExec(50, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.isVisible() && shell.getText().startsWith(title)) {
                        try {
                            answer.accept(shell);
                        } catch (Throwable e) {
                            failure = e;
                            shell.close();
                        }
                        return;
                    }
                }
                display.timerExec(50, this);
            }
        });
    }

    public static <T> List<T> all(Control root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    /**
     * The text field that follows the label with this text.
     */
    public static Text field(Control root, String label) {
        for (Label candidate : all(root, Label.class)) {
            if (candidate.getText().equals(label)) {
                Control[] siblings = candidate.getParent().getChildren();
                return all(siblings[List.of(siblings).indexOf(candidate) + 1], Text.class).get(0);
            }
        }
        throw new AssertionError("No field " + label);
    }

    public static void type(Control root, String label, String text) {
        field(root, label).setText(text);
    }

    public static Button button(Shell shell, String text) {
        return all(shell, Button.class).stream().filter(button -> button.getText().replace("&", "").equals(text)).findFirst().orElseThrow();
    }

    public static void press(Shell shell, String text) {
        select(button(shell, text));
    }

    public static void select(Widget widget) {
        widget.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Runs the UI until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!Display.getDefault().readAndDispatch()) {
                LockSupport.parkNanos(10_000_000);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
