/*
 * Holds the localized labels, tips and titles for the Oracle connection, partition, user, profile
 * and privilege screens as public static strings. Eclipse NLS fills them from a properties bundle
 * once, when the class is first loaded. Callers only read the fields and never construct the
 * class.
 */
package com.renritor.db.oracle.ui;

import org.eclipse.osgi.util.NLS;

public class OraclePROUIMessages {

    /**
     * Base name of the properties bundle. NLS looks for locale-specific variants of this name, so
     * moving or renaming the bundle file requires changing this string to match.
     */
    private static final String BUNDLE_NAME = "com.renritor.db.oracle.ui.OraclePROUIMessages"; //$NON-NLS-1$

    /**
     * NLS assigns each field by reflection from the bundle key with exactly the same name.
     * Renaming a field without renaming its key breaks that lookup. The fields must stay non-final
     * so the assignment can happen.
     */
    public static String model_wallet_folder;
    public static String model_wallet_folder_help;
    public static String model_wallet_password_label;
    public static String model_wallet_password_tip;

    public static String partition_configurator_title;
    public static String partition_configurator_group_general;
    public static String partition_configurator_parent_table_label;
    public static String partition_configurator_partition_name_text;
    public static String partition_configurator_group_values;
    public static String partition_configurator_list_add_value_text;
    public static String partition_configurator_dialog_add_values_title;
    public static String partition_configurator_remove_value_button;
    public static String partition_configurator_values_tip;
    public static String partition_configurator_values_tip_extra;
    public static String dialog_user_create_title;
    public static String dialog_profile_create_title;
    public static String user_privileges_roles;
    public static String user_privileges_system;
    public static String user_privileges_granted;
    public static String user_privileges_admin;
    public static String user_privileges_default;
    public static String user_privileges_filter;
    public static String user_privileges_load;
    public static String user_privileges_items;
    public static String user_privileges_no_items;
    /**
     * The Entra settings come in label, message and tip triples, and each needs its own key in the
     * bundle.
     */
    public static String model_entra_tenant_id_label;
    public static String model_entra_tenant_id_message;
    public static String model_entra_tenant_id_tip;

    public static String model_entra_client_id_label;
    public static String model_entra_client_id_message;
    public static String model_entra_client_id_tip;
    public static String model_entra_client_secret_label;

    public static String model_entra_client_secret_message;
    public static String model_entra_client_secret_tip;
    public static String model_entra_scope_label;
    public static String model_entra_scope_message;
    public static String model_entra_scope_tip;

    /**
     * Labels for the LDAP connection tab. The model_ldap entries below supply the principal and
     * credential field texts.
     */
    public static String dialog_connection_ldap_tab;

    public static String dialog_connection_ldap_server;
    public static String dialog_connection_ldap_port;
    public static String dialog_connection_ldap_service_alias;
    public static String dialog_connection_ldap_context;
    public static String dialog_connection_ldap_authentication;

    public static String model_ldap_principal_label;

    public static String model_ldap_principal_message;
    public static String model_ldap_principal_tip;
    public static String model_ldap_credentials_label;
    public static String model_ldap_credentials_message;
    public static String model_ldap_credentials_tip;

    public static String model_ldap_additional_settings;

    public static String entra_additional_settings;
    public static String entra_additional_settings_redirect_uri_endpoint_label;
    public static String entra_additional_settings_redirect_uri_endpoint_tooltip;
    public static String entra_additional_settings_redirect_uri_port_label;
    public static String entra_additional_settings_redirect_uri_port_tooltip;

    public static String configurator_control_label_credentials;

    public static String sqlCommand_accept_default_prompt;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, OraclePROUIMessages.class);
    }

    /**
     * The private constructor leaves the static fields as the only way in.
     */
    private OraclePROUIMessages() {}

}
