/*
 * IOException subtype carrying only a message, raised for failed cache reads.
 */
package app.media;

import java.io.IOException;

public final class CacheReadException extends IOException {
    public CacheReadException(String message) {
        super(message);
    }
}
