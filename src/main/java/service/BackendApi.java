package service;

/**
 * The backend service that ServiceProvider creates over the shared client. No call goes through it
 * yet.
 */
public interface BackendApi {
}
