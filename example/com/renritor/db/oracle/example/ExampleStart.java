/*
 * Runs one plugin job outside its host. The first argument picks the job. Each job builds the
 * objects it needs and the class registered for it, then shows or prints the result. Registered
 * classes are found by scanning plugin.xml on the classpath for an element whose attribute has a
 * given value, and are built reflectively with the given arguments. The connection and
 * authentication jobs share three helpers: read loads a DBPConnectionConfiguration from a
 * properties file, write stores it back, and PageDialog hosts the page and saves it on OK. The
 * grants and geometry jobs open a Shell and keep the SWT event loop in run going until it is
 * closed.
 */
package com.renritor.db.oracle.example;

import com.renritor.db.oracle.model.sql.OracleCommandParameters;
import com.renritor.db.oracle.ui.gis.OracleGeometryStructureViewer;

import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.ext.oracle.model.OracleDataSource;
import org.jkiss.dbeaver.ext.oracle.model.OracleGrantee;
import org.jkiss.dbeaver.ext.oracle.model.OracleRole;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePartition;
import org.jkiss.dbeaver.ext.oracle.model.OracleTablePhysical;
import org.jkiss.dbeaver.ext.oracle.model.OracleUser;
import org.jkiss.dbeaver.ext.oracle.model.OracleUserProfile;
import org.jkiss.dbeaver.ext.oracle.ui.views.OracleConnectionPage;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriverConfigurationType;
import org.jkiss.dbeaver.model.edit.DBEObjectConfigurator;
import org.jkiss.dbeaver.model.exec.DBCExecutionContext;
import org.jkiss.dbeaver.model.gis.DBGeometry;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.sql.SQLControlCommandHandler;
import org.jkiss.dbeaver.model.sql.SQLScriptContext;
import org.jkiss.dbeaver.ui.IObjectPropertyConfigurator;
import org.jkiss.dbeaver.ui.data.IValueController;
import org.jkiss.dbeaver.ui.editors.AbstractDatabaseObjectEditor;
import org.jkiss.dbeaver.ui.editors.DatabaseEditorInput;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Does the host's part for one job: creates the class that plugin.xml registers for it, gives it
 * what the host would, and prints the result.
 */
public class ExampleStart {

    /**
     * Printed when the job is missing or unknown; bracketed parts are optional arguments.
     */
    private static final String JOBS = """
        Jobs:
          connection FILE                          Oracle connection page with the LDAP tab; FILE keeps the connection
          auth oracle_wallet|oracle_entra_id [FILE]  authentication settings of that model
          create user|profile                      create a user or a profile
          create partition SCHEMA.TABLE persisted|new  create a partition of that table
          grants user|role NAME                    roles and system privileges of a grantee
          accept variable=V [type=T] [format=F] [default='D'] [prompt='P']  the ACCEPT script command
          geometry plain|jts|dbgeometry GTYPE SRID|null X Y [ORDINATE...]  the SDO_GEOMETRY structure viewer""";

    public static void main(String[] args) throws Exception {
        // Creates the default Display on this thread before any widget, so the parentless shells
        // and dialogs made later have a display to use.
        Display.getDefault();
        // No arguments select the empty case and print JOBS; a known job with too few arguments
        // throws ArrayIndexOutOfBoundsException when a missing args index is read.
        switch (args.length == 0 ? "" : args[0]) {
            case "connection" -> connection(Path.of(args[1]));
            case "auth" -> auth(args[1], args.length > 2 ? Path.of(args[2]) : null);
            case "create" -> createObject(args);
            case "grants" -> grants(args[1], args[2]);
            case "accept" -> accept(args);
            case "geometry" -> geometry(args);
            default -> System.out.println(JOBS);
        }
    }

    /**
     * The plugin.xml elements whose attribute has the given value.
     */
    public static List<Element> registered(String attribute, String value) throws Exception {
        // plugin.xml is parsed again on every call, and "*" returns every element at any depth in
        // document order.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(ExampleStart.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("*");
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (value.equals(((Element) nodes.item(i)).getAttribute(attribute))) {
                elements.add((Element) nodes.item(i));
            }
        }
        // Kept in document order, so a caller taking get(0) gets the element that appears first in
        // the file.
        return elements;
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Element element, Object... arguments) throws Exception {
        // Uses whichever constructor getConstructors lists first, so the arguments must fit that
        // constructor; a T that does not match shows up as a ClassCastException where the result
        // is assigned.
        return (T) Class.forName(element.getAttribute("class")).getConstructors()[0].newInstance(arguments);
    }

    /**
     * The class registered first under the attribute's value.
     */
    public static <T> T create(String attribute, String value, Object... arguments) throws Exception {
        // Throws IndexOutOfBoundsException when no element carries the value.
        return create(registered(attribute, value).get(0), arguments);
    }

    private static void connection(Path file) throws Exception {
        OracleConnectionPage page = create("id", "oracle_connection");
        DBPConnectionConfiguration configuration = read(file);
        // loadSettings and saveSettings both reach this one configuration object through the
        // container, and write then stores that same object.
        DBPDataSourceContainer container = () -> configuration;
        // Checked before the dialog opens because write creates the file; a missing file reads as
        // an empty configuration and marks the site as new.
        boolean isNew = !Files.exists(file);
        // The contents callback runs inside createDialogArea; the update it receives re-checks
        // isComplete for the OK button and grows the dialog.
        boolean ok = new PageDialog("Connection settings", page::isComplete, (parent, update) -> {
            page.setSite(new OracleConnectionPage.Site(isNew, update));
            page.createControl(parent);
            page.loadSettings(container);
        }, () -> page.saveSettings(container)).open() == IDialogConstants.OK_ID;
        // Cancel leaves the file as it was.
        if (ok) {
            write(file, configuration);
        }
    }

    private static void auth(String authModelId, Path file) throws Exception {
        // The auth model id from the command line is used directly as the registered id, such as
        // oracle_wallet.
        IObjectPropertyConfigurator<DBAAuthModel<?>, DBPDataSourceContainer> configurator = create("id", authModelId);
        // With no FILE, read returns an empty configuration and write only prints.
        DBPConnectionConfiguration configuration = read(file);
        // As a connection that has logged in would have.
        configuration.setRuntimeAttribute("oauth_tokens", "tokens of the last login");
        DBPDataSourceContainer container = () -> configuration;
        boolean ok = new PageDialog("Authentication", configurator::isComplete, (parent, update) -> {
            // The configurator gets the dialog area, no owner object, and the update callback.
            configurator.createControl(parent, null, update);
            configurator.loadSettings(container);
        }, () -> configurator.saveSettings(container)).open() == IDialogConstants.OK_ID;
        if (ok) {
            write(file, configuration);
        }
    }

    private static void createObject(String[] args) throws Exception {
        OracleDataSource dataSource = new OracleDataSource();
        // Any kind other than user or profile is taken as a partition. For "create partition
        // HR.EMP new", args[2] is HR.EMP and the table is built with false, because only the exact
        // word persisted gives true.
        Object object = switch (args[1]) {
            case "user" -> new OracleUser(dataSource, null, false);
            case "profile" -> new OracleUserProfile(dataSource);
            default -> new OracleTablePartition(new OracleTablePhysical(dataSource, args[2], "persisted".equals(args[3])));
        };
        // The configurator is looked up by the runtime class name of the object built above.
        DBEObjectConfigurator<Object> configurator = create("objectType", object.getClass().getName());
        // A null result, or one of another type, ends in the last branch.
        Object result = configurator.configureObject(new VoidProgressMonitor(), null, null, object, Map.of());
        if (result instanceof OracleUser user) {
            System.out.println("user " + user.getName() + " with password " + user.getPassword());
        } else if (result instanceof OracleUserProfile profile) {
            System.out.println("profile " + profile.getName());
        } else if (result instanceof OracleTablePartition partition) {
            System.out.println("partition " + partition.getName() + " values " + partition.getValuesForCreating());
        } else {
            System.out.println("nothing is created");
        }
    }

    private static void grants(String kind, String name) throws Exception {
        OracleDataSource dataSource = new OracleDataSource();
        // Any kind other than role builds a user.
        OracleGrantee grantee = kind.equals("role") ? new OracleRole(dataSource, name, true) : new OracleUser(dataSource, name, true);
        DatabaseEditorInput input = new DatabaseEditorInput(grantee, new DBCExecutionContext(dataSource));
        Shell shell = new Shell();
        shell.setText("Grants of " + name);
        shell.setLayout(new FillLayout());
        CTabFolder folder = new CTabFolder(shell, SWT.TOP | SWT.BORDER);
        // Each editor registered for the grantee type becomes a tab, titled by its label
        // attribute.
        for (Element element : registered("objectType", OracleGrantee.class.getName())) {
            AbstractDatabaseObjectEditor<?> editor = create(element);
            editor.init(input);
            CTabItem tab = new CTabItem(folder, SWT.NONE);
            tab.setText(element.getAttribute("label"));
            Composite page = new Composite(folder, SWT.NONE);
            page.setLayout(new FillLayout());
            editor.createPartControl(page);
            tab.setControl(page);
            // The editor is kept on its tab so activate can reach it through the tab.
            tab.setData(editor);
        }
        // Deactivates every unselected editor before activating the selected one, so only the
        // visible tab's editor is left active.
        Runnable activate = () -> {
            for (CTabItem tab : folder.getItems()) {
                if (tab != folder.getSelection()) {
                    ((AbstractDatabaseObjectEditor<?>) tab.getData()).deactivatePart();
                }
            }
            ((AbstractDatabaseObjectEditor<?>) folder.getSelection().getData()).activatePart();
        };
        folder.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> activate.run()));
        // Selecting by code does not fire the selection listener, so activate is run by hand for
        // the first tab; this needs at least one registered editor.
        folder.setSelection(0);
        activate.run();
        shell.setSize(640, 480);
        run(shell);
    }

    private static void accept(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        // The job name is skipped. Each argument splits at its first '=', so default='a=b' keeps
        // 'a=b' with its quotes. An argument without '=' throws ArrayIndexOutOfBoundsException,
        // and a repeated name keeps its last value.
        for (String argument : Arrays.copyOfRange(args, 1, args.length)) {
            String[] pair = argument.split("=", 2);
            // For variable=V the key becomes the canonical name of OracleCommandParameters.Accept
            // followed by ".variable", mapped to V.
            parameters.put(OracleCommandParameters.Accept.class.getCanonicalName() + "." + pair[0], pair[1]);
        }
        SQLControlCommandHandler handler = create("id", "accept");
        SQLScriptContext scriptContext = new SQLScriptContext(new DBCExecutionContext(new OracleDataSource()));
        try {
            // The command's parameters are supplied as a lambda returning the map; variables the
            // handler sets land in scriptContext.
            handler.handleCommand(new VoidProgressMonitor(), () -> parameters, scriptContext);
            scriptContext.getVariables().forEach((name, value) -> System.out.println(name + "=" + value));
        } catch (DBException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * An SDO_GEOMETRY as the driver gives it: a point when two numbers follow the SRID, else ordinates.
     */
    private static void geometry(String[] args) throws Exception {
        // Everything from args[4] on is parsed as BigDecimal, and any non-numeric value throws
        // NumberFormatException.
        BigDecimal[] numbers = Arrays.stream(args, 4, args.length).map(BigDecimal::new).toArray(BigDecimal[]::new);
        BigDecimal gtype = new BigDecimal(args[2]);
        BigDecimal srid = args[3].equals("null") ? null : new BigDecimal(args[3]);
        // "geometry plain 2001 null 1 2" has two numbers, so it becomes a point struct (1, 2,
        // null) with no element info or ordinates. "2002 null 0 0 1 1" has four ordinates and
        // element info {1, 2, 1}. Any GTYPE ending in 3, such as 2003, gets {1, 1003, 1}.
        Object value = numbers.length == 2
            ? struct("MDSYS.SDO_GEOMETRY", gtype, srid, struct("MDSYS.SDO_POINT_TYPE", numbers[0], numbers[1], null), null, null)
            : struct("MDSYS.SDO_GEOMETRY", gtype, srid, null,
                new BigDecimal[] {BigDecimal.ONE, BigDecimal.valueOf(gtype.intValue() % 10 == 3 ? 1003 : gtype.intValue() % 10), BigDecimal.ONE}, numbers);
        if (args[1].equals("jts")) {
            // An empty JTS point that carries the struct as its user data.
            Geometry geometry = new GeometryFactory().createPoint();
            geometry.setUserData(value);
            value = geometry;
        } else if (args[1].equals("dbgeometry")) {
            value = new DBGeometry(value);
        }
        OracleDataSource dataSource = new OracleDataSource();
        IValueController valueController = () -> new DBCExecutionContext(dataSource);
        // The viewer is registered under typeName SDO_GEOMETRY and built with the value
        // controller.
        OracleGeometryStructureViewer viewer = create("typeName", "SDO_GEOMETRY", valueController);
        Shell shell = new Shell();
        shell.setText("Geometry");
        shell.setLayout(new FillLayout());
        // The control exists before the value is primed. The tree it fills is printed before the
        // shell opens, and the cast assumes the editor control is a Tree.
        viewer.createControl(shell);
        viewer.primeEditorValue(value);
        System.out.println("SRID " + viewer.getValueSRID());
        print(((Tree) viewer.getEditorControl()).getItems(), "");
        shell.setSize(480, 320);
        run(shell);
    }

    /**
     * Walks the tree depth first, printing "first column = second column" and indenting each level
     * two spaces more.
     */
    private static void print(TreeItem[] items, String indent) {
        for (TreeItem item : items) {
            System.out.println(indent + item.getText(0) + " = " + item.getText(1));
            print(item.getItems(), indent + "  ");
        }
    }

    /**
     * A minimal Struct: both getAttributes methods return the array as given, and the type map is
     * ignored.
     */
    public static Struct struct(String typeName, Object... attributes) {
        return new Struct() {
            @Override
            public String getSQLTypeName() {
                return typeName;
            }

            @Override
            public Object[] getAttributes() {
                return attributes;
            }

            @Override
            public Object[] getAttributes(Map<String, Class<?>> map) {
                return attributes;
            }
        };
    }

    /**
     * Returns only after the shell is disposed; when no event is waiting, the thread sleeps until
     * the next one arrives.
     */
    private static void run(Shell shell) {
        shell.open();
        while (!shell.isDisposed()) {
            if (!shell.getDisplay().readAndDispatch()) {
                shell.getDisplay().sleep();
            }
        }
    }

    /**
     * A connection kept as properties: its fields by name, its property maps under a prefix.
     */
    private static DBPConnectionConfiguration read(Path file) throws Exception {
        DBPConnectionConfiguration configuration = new DBPConnectionConfiguration();
        Properties properties = new Properties();
        // A null or missing file gives a configuration whose fields are set from absent
        // properties.
        if (file != null && Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            }
        }
        configuration.setHostName(properties.getProperty("host"));
        configuration.setHostPort(properties.getProperty("port"));
        configuration.setDatabaseName(properties.getProperty("database"));
        configuration.setUrl(properties.getProperty("url"));
        configuration.setUserName(properties.getProperty("user"));
        configuration.setUserPassword(properties.getProperty("password"));
        configuration.setAuthModelId(properties.getProperty("authModel"));
        // The stored text must match an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        if (properties.getProperty("configurationType") != null) {
            configuration.setConfigurationType(DBPDriverConfigurationType.valueOf(properties.getProperty("configurationType")));
        }
        for (String key : properties.stringPropertyNames()) {
            // Splits at the first dot, so "auth.a.b" goes to setAuthProperty as "a.b". A key
            // without a dot, such as host, has the empty prefix and is skipped here.
            String name = key.substring(key.indexOf('.') + 1);
            switch (key.substring(0, key.indexOf('.') + 1)) {
                case "provider." -> configuration.setProviderProperty(name, properties.getProperty(key));
                case "auth." -> configuration.setAuthProperty(name, properties.getProperty(key));
                case "property." -> configuration.setProperty(name, properties.getProperty(key));
                default -> { }
            }
        }
        return configuration;
    }

    /**
     * Prints every stored value and writes them to the file, if one is given.
     */
    private static void write(Path file, DBPConnectionConfiguration configuration) throws Exception {
        Properties properties = new Properties();
        // Null values are left out because Properties does not accept null.
        BiConsumer<String, Object> put = (key, value) -> {
            if (value != null) {
                properties.setProperty(key, value.toString());
            }
        };
        put.accept("host", configuration.getHostName());
        put.accept("port", configuration.getHostPort());
        put.accept("database", configuration.getDatabaseName());
        put.accept("url", configuration.getUrl());
        put.accept("user", configuration.getUserName());
        put.accept("password", configuration.getUserPassword());
        put.accept("authModel", configuration.getAuthModelId());
        put.accept("configurationType", configuration.getConfigurationType());
        configuration.getProviderProperties().forEach((key, value) -> put.accept("provider." + key, value));
        configuration.getAuthProperties().forEach((key, value) -> put.accept("auth." + key, value));
        configuration.getProperties().forEach((key, value) -> put.accept("property." + key, value));
        // Written and printed, but read has no case for the runtime prefix, so this value is not
        // restored on the next read.
        put.accept("runtime.oauth_tokens", configuration.getRuntimeAttribute("oauth_tokens"));
        // Copied into a TreeMap so the printout is sorted by key.
        new TreeMap<>(properties).forEach((key, value) -> System.out.println(key + "=" + value));
        if (file != null) {
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, null);
            }
        }
    }

    /**
     * A dialog holding a page: OK is enabled while the page is complete and saves it.
     */
    private static class PageDialog extends Dialog {

        private final String title;
        /**
         * Polled by update to enable or disable OK.
         */
        private final BooleanSupplier complete;
        /**
         * Called with the dialog area and the update callback.
         */
        private final BiConsumer<Composite, Runnable> contents;
        /**
         * Run from okPressed.
         */
        private final Runnable save;

        PageDialog(String title, BooleanSupplier complete, BiConsumer<Composite, Runnable> contents, Runnable save) {
            // A null parent makes the dialog a top-level shell.
            super((Shell) null);
            this.title = title;
            this.complete = complete;
            this.contents = contents;
            this.save = save;
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        @Override
        protected Composite createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            // A two-column grid that the page's controls are laid into.
            area.setLayout(new GridLayout(2, false));
            contents.accept(area, this::update);
            return area;
        }

        @Override
        protected void createButtonsForButtonBar(Composite parent) {
            super.createButtonsForButtonBar(parent);
            // JFace creates the button bar after the dialog area, so this is the first point at
            // which OK exists and can get its starting state.
            update();
        }

        @Override
        protected void okPressed() {
            // Saves before super.okPressed closes the dialog, while the page's controls still
            // exist.
            save.run();
            super.okPressed();
        }

        /**
         * The dialog grows when the page shows more.
         */
        private void update() {
            // Null while the dialog area is still being built, so updates the page makes during
            // construction do nothing.
            Button ok = getButton(IDialogConstants.OK_ID);
            if (ok != null) {
                ok.setEnabled(complete.getAsBoolean());
                Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
                // The dialog only grows in height: if the computed height is 400 and the shell is
                // 300, it becomes 400 with the same width, and it is never shrunk.
                if (size.y > getShell().getSize().y) {
                    getShell().setSize(getShell().getSize().x, size.y);
                }
            }
        }
    }
}
