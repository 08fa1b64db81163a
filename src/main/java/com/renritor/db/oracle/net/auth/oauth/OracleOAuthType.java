package com.renritor.db.oracle.net.auth.oauth;

/**
 * How the connection obtains its Entra ID token: through the enterprise application's sign-in, or
 * with the client's own secret. The title is what the credentials combo shows.
 */
public enum OracleOAuthType {
    ENTERPRISE_APPLICATION("Enterprise application"),
    CLIENT_SECRET("Client secret");

    private final String title;

    OracleOAuthType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
