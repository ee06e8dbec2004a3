package api;

/**
 * The loyalty backend's Retrofit service, as the loyalty preferences build it. It declares no
 * calls: nothing in the app calls one through this name.
 */
public interface ApiService {
}
