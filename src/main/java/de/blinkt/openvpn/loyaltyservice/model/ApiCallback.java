/*
 * Callback for an API call, receiving either the result data or an ApiError.
 */
package de.blinkt.openvpn.loyaltyservice.model;

public interface ApiCallback<T> {
    void onSuccess(T data);
    void onError(ApiError error);
}
