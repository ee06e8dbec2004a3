/*
 * Receives the outcome of a profile fetch: a profile or an error message.
 */
package account;

import de.blinkt.openvpn.auth2.model.UserProfile;

public interface UserProfileCallback {
    void onSuccess(UserProfile profile);

    void onError(String errorMessage);
}
