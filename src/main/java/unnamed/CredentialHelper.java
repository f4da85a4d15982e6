/*
 * Static wrappers over the platform CredentialManager: one builds a ClearCredentialStateRequest
 * from a Bundle, and the other starts the asynchronous clear with no cancellation signal,
 * delivering the outcome to callback on executor.
 */
package unnamed;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CredentialManager;
import android.os.Bundle;
import android.os.OutcomeReceiver;

import java.util.concurrent.ExecutorService;

public abstract class CredentialHelper {
    public static void noop() {}

    public static ClearCredentialStateRequest newClearRequest(Bundle bundle) {
        return new ClearCredentialStateRequest(bundle);
    }

    public static void clearCredentialState(CredentialManager credentialManager, ClearCredentialStateRequest request, ExecutorService executor, OutcomeReceiver callback) {
        credentialManager.clearCredentialState(request, null, executor, callback);
    }
}
