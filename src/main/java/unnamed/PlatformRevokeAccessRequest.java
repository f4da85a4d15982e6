/*
 * A value object that compares by content.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * The parameters of a platform-side request to revoke an account's access.
 */
public final class PlatformRevokeAccessRequest {
    public final String accountEmail;
    public final List scopes;

    public PlatformRevokeAccessRequest(String accountEmail, List scopes) {
        this.accountEmail = accountEmail;
        this.scopes = scopes;
    }

    @Override
    public final int hashCode() {
        // The hash starts from the class hash, and a null email or null scopes adds 0, matching
        // the null-safe comparisons in equals.
        int hash = getClass().hashCode();
        hash = hash * 31 + Objects.hashCode(accountEmail);
        hash = hash * 31 + Objects.hashCode(scopes);
        return hash;
    }

    @Override
    public final String toString() {
        return "PlatformRevokeAccessRequest(" + "accountEmail=" + accountEmail + ", " + "scopes=" + scopes + ")";
    }

    @Override
    public final boolean equals(Object other) {
        // The exact class must match before the fields are compared. Two requests with null emails
        // and equal scope lists are equal, and scope order matters because List equality is
        // order-sensitive.
        if (other == null || other.getClass().equals(getClass()) == false) return false;
        if (this == other) return true;

        PlatformRevokeAccessRequest that = (PlatformRevokeAccessRequest) other;

        if (Objects.equals(accountEmail, that.accountEmail) == false) return false;
        return Objects.equals(scopes, that.scopes);
    }
}
