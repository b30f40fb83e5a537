package app.common;

/**
 * Client settings handed to Api.AbstractClientBuilder.buildClient: the account the client acts for.
 */
public final class ClientConfig {
    private final String accountName;

    public ClientConfig(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
