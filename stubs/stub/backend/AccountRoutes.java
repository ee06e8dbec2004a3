/*
 * The backend stand-in's account routes (see BackendServer), as backend.AuthApi and
 * backend.ActiveDevicesApi call them: sign-up with an emailed one-time code, log in, tokens and
 * their refresh, forgotten and changed passwords, the account's history, the devices signed
 * in to it with their limit, and the restore of a deleted account within its recovery window (by
 * an emailed code, its recovery link or the restore token of its login answer). No mail goes out:
 * the code and the links' tokens stay in the Store (codes, resetTokens, restoreTokens), where the
 * tests and the start read them.
 */
package stub.backend;

import de.blinkt.openvpn.auth2.model.AccountHistoryItem;
import de.blinkt.openvpn.auth2.model.ActiveDevicesResponse;
import de.blinkt.openvpn.auth2.model.AuthResponse;
import de.blinkt.openvpn.auth2.model.ChangePasswordRequest;
import de.blinkt.openvpn.auth2.model.DeleteAccountRequest;
import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest;
import de.blinkt.openvpn.auth2.model.DeviceInfo;
import de.blinkt.openvpn.auth2.model.ForgotPasswordRequest;
import de.blinkt.openvpn.auth2.model.LinkedDevice;
import de.blinkt.openvpn.auth2.model.LoginRequest;
import de.blinkt.openvpn.auth2.model.MessageResponse;
import de.blinkt.openvpn.auth2.model.OtpSentResponse;
import de.blinkt.openvpn.auth2.model.RefreshRequest;
import de.blinkt.openvpn.auth2.model.RecoveryResponse;
import de.blinkt.openvpn.auth2.model.RefreshResponse;
import de.blinkt.openvpn.auth2.model.RequestRecoveryRequest;
import de.blinkt.openvpn.auth2.model.ResendOtpRequest;
import de.blinkt.openvpn.auth2.model.ResetPasswordRequest;
import de.blinkt.openvpn.auth2.model.SignupRequest;
import de.blinkt.openvpn.auth2.model.UnlinkDeviceRequest;
import de.blinkt.openvpn.auth2.model.UnlinkDeviceResponse;
import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.auth2.model.VerifyOtpRequest;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer.Call;

final class AccountRoutes {

    /** Devices that one account may have signed in at once. */
    static final int DEVICE_LIMIT = 5;
    static final long CODE_VALID_MS = 10 * 60_000L;
    static final long RESEND_AFTER_MS = 60_000L;
    static final long ACCESS_TTL_S = 15 * 60L;
    static final long REFRESH_TTL_S = 30 * 24 * 3600L;
    /** How long a deleted account may still be restored. */
    static final long RECOVERY_WINDOW_MS = 30 * 24 * 3600_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.route("POST", "auth/signup", AccountRoutes::signup);
        server.route("POST", "auth/verify-otp", AccountRoutes::verifyOtp);
        server.route("POST", "auth/resend-otp", AccountRoutes::resendOtp);
        server.route("POST", "auth/login", AccountRoutes::login);
        server.route("POST", "auth/refresh", AccountRoutes::refresh);
        server.route("POST", "auth/forgot-password", AccountRoutes::forgotPassword);
        server.route("POST", "auth/reset-password", AccountRoutes::resetPassword);
        server.route("POST", "auth/change-password", AccountRoutes::changePassword);
        server.route("GET", "auth/me", AccountRoutes::me);
        server.route("GET", "profile/history", AccountRoutes::history);
        server.route("GET", "vpn/active-devices", AccountRoutes::activeDevices);
        server.route("POST", "vpn/unlink-device", AccountRoutes::unlinkDevice);
        server.route("POST", "profile/request-recovery", AccountRoutes::requestRecovery);
        server.route("POST", "profile/complete-recovery", AccountRoutes::completeRecovery);
        server.route("POST", "profile/delete", AccountRoutes::deleteAccount);
    }

    /** A new email account waits for its code; a verified email is taken. */
    static Object signup(Call call) {
        SignupRequest request = call.body(SignupRequest.class);
        if (request == null || blank(request.getEmail()) || blank(request.getPassword())) {
            throw call.fail(400, "email and password are required");
        }
        String email = request.getEmail().trim().toLowerCase();
        Store.User user = call.store.userByEmail(email);
        if (user != null && user.verified) {
            throw call.fail(409, "Email already registered");
        }
        if (user == null) {
            user = new Store.User();
            user.email = email;
            user.verified = false;
            call.store.users.put(user.id, user);
        }
        user.password = request.getPassword();
        link(call.store, request.getDeviceId(), user);
        sendCode(call.store, email);
        return new OtpSentResponse("Verification code sent", email, (int) (CODE_VALID_MS / 1000));
    }

    static Object verifyOtp(Call call) {
        VerifyOtpRequest request = call.body(VerifyOtpRequest.class);
        String email = request == null || request.getEmail() == null ? "" : request.getEmail().trim().toLowerCase();
        Store.Code code = call.store.codes.get(email);
        Store.User user = call.store.userByEmail(email);
        if (code == null || user == null || !code.code.equals(request.getOtpCode())) {
            throw call.fail(400, "Invalid code");
        }
        if (System.currentTimeMillis() - code.sentAtMs > CODE_VALID_MS) {
            throw call.fail(400, "Code expired, request a new one");
        }
        call.store.codes.remove(email);
        user.verified = true;
        return signIn(call.store, user);
    }

    static Object resendOtp(Call call) {
        ResendOtpRequest request = call.body(ResendOtpRequest.class);
        String email = request == null || request.getEmail() == null ? "" : request.getEmail().trim().toLowerCase();
        Store.User user = call.store.userByEmail(email);
        if (user == null || user.verified) {
            throw call.fail(404, "No sign-up waits for this email");
        }
        Store.Code last = call.store.codes.get(email);
        if (last != null && System.currentTimeMillis() - last.sentAtMs < RESEND_AFTER_MS) {
            throw call.fail(400, "Please wait before requesting a new code");
        }
        sendCode(call.store, email);
        return new OtpSentResponse("Verification code sent", email, (int) (CODE_VALID_MS / 1000));
    }

    /**
     * With a deviceId the login binds that device, refused once the account has DEVICE_LIMIT other
     * devices; without one (the device-management sign-in) it binds nothing.
     */
    static Object login(Call call) {
        LoginRequest request = call.body(LoginRequest.class);
        Store.User user = request == null ? null : call.store.userByEmail(request.getEmail());
        if (user == null || !user.password.equals(request.getPassword())) {
            throw call.fail(401, "Invalid email or password");
        }
        if (!user.verified) {
            throw call.fail(403, "Verify your email first");
        }
        if (user.deletedAtMs != null) {
            throw deleted(call, user, 409);
        }
        String deviceId = request.getDeviceId();
        if (deviceId != null) {
            int others = 0;
            for (Map.Entry<String, Store.Device> device : call.store.devices.entrySet()) {
                if (user.id.equals(device.getValue().userId) && !device.getKey().equals(deviceId)) {
                    others++;
                }
            }
            Store.Device current = call.store.devices.get(deviceId);
            if (others >= DEVICE_LIMIT && (current == null || !user.id.equals(current.userId))) {
                throw call.fail(400, "Device limit reached (" + DEVICE_LIMIT + ")");
            }
            link(call.store, deviceId, user);
        }
        return signIn(call.store, user);
    }

    static Object refresh(Call call) {
        RefreshRequest request = call.body(RefreshRequest.class);
        String userId = request == null ? null : call.store.refreshTokens.remove(request.getRefreshToken());
        if (userId == null) {
            throw call.fail(401, "Invalid refresh token");
        }
        AuthResponse auth = signIn(call.store, call.store.users.get(userId));
        return new RefreshResponse(auth.getAccessToken(), auth.getRefreshToken(),
                auth.getAccessTokenExpiresAt(), auth.getRefreshTokenExpiresAt());
    }

    /** Answers the same whether or not the email is known, so it tells nobody which accounts exist. */
    static Object forgotPassword(Call call) {
        ForgotPasswordRequest request = call.body(ForgotPasswordRequest.class);
        Store.User user = request == null ? null : call.store.userByEmail(request.getEmail());
        if (user != null) {
            call.store.resetTokens.put(Store.newId(), user.id);
        }
        return new MessageResponse("If the email is registered, a reset link is on its way", true, null, null, null);
    }

    static Object resetPassword(Call call) {
        ResetPasswordRequest request = call.body(ResetPasswordRequest.class);
        String userId = request == null ? null : call.store.resetTokens.get(request.getToken());
        if (userId == null) {
            throw call.fail(400, "Invalid or expired reset link");
        }
        if (blank(request.getNewPassword()) || !request.getNewPassword().equals(request.getConfirmPassword())) {
            throw call.fail(400, "Passwords do not match");
        }
        call.store.resetTokens.remove(request.getToken());
        call.store.users.get(userId).password = request.getNewPassword();
        return new MessageResponse("Password reset", true, null, null, null);
    }

    static Object changePassword(Call call) {
        Store.User user = signedIn(call);
        ChangePasswordRequest request = call.body(ChangePasswordRequest.class);
        if (request == null || !user.password.equals(request.getCurrentPassword())) {
            throw call.fail(401, "Current password is incorrect");
        }
        user.password = request.getNewPassword();
        return new MessageResponse("Password changed", true, null, null, null);
    }

    static Object me(Call call) {
        return userDto(signedIn(call));
    }

    /** The account's record: one entry, its creation, while it stands. */
    static Object history(Call call) {
        Store.User user = signedIn(call);
        return Collections.singletonList(new AccountHistoryItem(user.id, user.id, user.email, "user",
                user.isPremium(System.currentTimeMillis()), "active", null, null, "created", user.createdAt));
    }

    /**
     * Deletes the signed-in account, restorable within RECOVERY_WINDOW_MS: an account with a
     * password must give it; its sign-ins end.
     */
    static Object deleteAccount(Call call) {
        Store.User user = signedIn(call);
        DeleteAccountRequest request = call.body(DeleteAccountRequest.class);
        String password = request == null ? null : request.getPassword();
        if (password == null ? user.password != null : !password.equals(user.password)) {
            throw call.fail(401, "Password is incorrect");
        }
        user.deletedAtMs = System.currentTimeMillis();
        call.store.tokens.values().removeIf(user.id::equals);
        call.store.refreshTokens.values().removeIf(user.id::equals);
        return new MessageResponse("Account deleted", true, null, null, null);
    }

    /** The caller passes the token of the device-management sign-in. */
    static Object activeDevices(Call call) {
        Store.User user = signedIn(call);
        List<LinkedDevice> devices = new ArrayList<>();
        for (Map.Entry<String, Store.Device> entry : call.store.devices.entrySet()) {
            Store.Device device = entry.getValue();
            if (user.id.equals(device.userId)) {
                DeviceInfo info = device.info == null ? null
                        : new DeviceInfo(device.info.getPlatform(), device.info.getAppVersion(), device.info.getPhoneModel(), null);
                devices.add(new LinkedDevice(entry.getKey(), null, info));
            }
        }
        return new ActiveDevicesResponse(user.id, devices.size(), devices);
    }

    static Object unlinkDevice(Call call) {
        Store.User user = signedIn(call);
        UnlinkDeviceRequest request = call.body(UnlinkDeviceRequest.class);
        Store.Device device = request == null ? null : call.store.devices.get(request.getDeviceUserId());
        if (device == null || !user.id.equals(device.userId)) {
            throw call.fail(404, "Device already logged out");
        }
        device.userId = null;
        return new UnlinkDeviceResponse(true, "Device logged out", false);
    }

    private static Store.User signedIn(Call call) {
        String auth = call.header("Authorization");
        Store.User user = auth != null && auth.startsWith("Bearer ") ? call.store.userByToken(auth.substring(7).trim()) : null;
        if (user == null) {
            throw call.fail(401, "Unauthorized");
        }
        return user;
    }

    /** A deleted account's answer (409 to its login): restorable with the token it carries, or past its window. */
    private static BackendServer.Failure deleted(Call call, Store.User user, int status) {
        long until = user.deletedAtMs + RECOVERY_WINDOW_MS;
        Map<String, String> body = new HashMap<>();
        body.put("deletedAt", Instant.ofEpochMilli(user.deletedAtMs).toString());
        body.put("recoverableUntil", Instant.ofEpochMilli(until).toString());
        if (System.currentTimeMillis() >= until) {
            body.put("error", "recovery_window_expired");
            body.put("message", "This account was deleted and can no longer be restored");
            return call.fail(status, body.get("message")).with(body);
        }
        String token = Store.newId();
        call.store.restoreTokens.put(token, user.id);
        body.put("error", "account_recoverable");
        body.put("message", "This account was deleted; restore it to sign in");
        body.put("restoreToken", token);
        return call.fail(status, body.get("message")).with(body);
    }

    /** Mails a restore code (method otp) or a recovery link to a deleted account within its window. */
    static Object requestRecovery(Call call) {
        RequestRecoveryRequest request = call.body(RequestRecoveryRequest.class);
        String email = request == null || request.getEmail() == null ? "" : request.getEmail().trim().toLowerCase();
        Store.User user = call.store.userByEmail(email);
        if (user == null || user.deletedAtMs == null) {
            throw call.fail(404, "No deleted account for this email");
        }
        if (System.currentTimeMillis() >= user.deletedAtMs + RECOVERY_WINDOW_MS) {
            throw deleted(call, user, 410);
        }
        if (RequestRecoveryRequest.METHOD_OTP.equals(request.getMethod())) {
            sendCode(call.store, email);
            return new RecoveryResponse("Restore code sent", null);
        }
        call.store.restoreTokens.put(Store.newId(), user.id);
        return new RecoveryResponse("Recovery link sent", null);
    }

    /** Restores the account by its code, its recovery link with the password, or its restore token, and signs it in. */
    static Object completeRecovery(Call call) {
        CompleteRecoveryRequest request = call.body(CompleteRecoveryRequest.class);
        if (request == null) {
            throw call.fail(400, "Nothing to restore");
        }
        Store.User user;
        if (request.getOtp() != null) {
            String email = request.getEmail() == null ? "" : request.getEmail().trim().toLowerCase();
            Store.Code code = call.store.codes.get(email);
            user = call.store.userByEmail(email);
            if (code == null || user == null || !code.code.equals(request.getOtp())) {
                throw call.fail(400, "Invalid code");
            }
            if (System.currentTimeMillis() - code.sentAtMs > CODE_VALID_MS) {
                throw call.fail(400, "Code expired, request a new one");
            }
            call.store.codes.remove(email);
        } else {
            String token = request.getToken() != null ? request.getToken() : request.getRestoreToken();
            String userId = token == null ? null : call.store.restoreTokens.get(token);
            user = userId == null ? null : call.store.users.get(userId);
            if (user == null) {
                // A recovery link's token is refused as a bad link, a login's restore token as gone.
                throw call.fail(request.getToken() != null ? 400 : 404, "This restore link is no longer valid");
            }
            if (request.getToken() != null && !user.password.equals(request.getPassword())) {
                throw call.fail(401, "Invalid password");
            }
            call.store.restoreTokens.remove(token);
        }
        if (user.deletedAtMs == null) {
            throw call.fail(409, "This account is not deleted");
        }
        if (System.currentTimeMillis() >= user.deletedAtMs + RECOVERY_WINDOW_MS) {
            throw deleted(call, user, 410);
        }
        user.deletedAtMs = null;
        link(call.store, request.getDeviceId(), user);
        return signIn(call.store, user);
    }

    private static void link(Store store, String deviceId, Store.User user) {
        if (deviceId != null && !deviceId.isEmpty()) {
            store.devices.computeIfAbsent(deviceId, id -> new Store.Device()).userId = user.id;
        }
    }

    private static void sendCode(Store store, String email) {
        store.codes.put(email, new Store.Code(String.format("%06d", RANDOM.nextInt(1_000_000)), System.currentTimeMillis()));
    }

    private static AuthResponse signIn(Store store, Store.User user) {
        String access = Store.newId();
        String refresh = Store.newId();
        store.tokens.put(access, user.id);
        store.refreshTokens.put(refresh, user.id);
        long nowS = System.currentTimeMillis() / 1000;
        return new AuthResponse(access, refresh, nowS + ACCESS_TTL_S, nowS + REFRESH_TTL_S, userDto(user), false);
    }

    private static UserDto userDto(Store.User user) {
        return new UserDto(user.id, user.email, user.isPremium(System.currentTimeMillis()), user.createdAt, user.createdAt,
                user.premiumUntil());
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
