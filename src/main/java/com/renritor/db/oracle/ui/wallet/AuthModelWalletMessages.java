/*
 * Supplies localized strings for the wallet authentication UI, which Eclipse NLS loads into these
 * static fields when the class initializes.
 */
package com.renritor.db.oracle.ui.wallet;

import org.eclipse.osgi.util.NLS;

public class AuthModelWalletMessages {

    private static final String BUNDLE_NAME = "com.renritor.db.oracle.ui.wallet.AuthModelWalletMessages"; //$NON-NLS-1$

    /**
     * Each field is filled from the bundle key of the same name, so renaming one means renaming
     * its key.
     */
    public static String model_wallet_folder;
    public static String model_wallet_folder_help;
    public static String model_wallet_password_label;
    public static String model_wallet_password_tip;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, AuthModelWalletMessages.class);
    }

    private AuthModelWalletMessages() {}

}
