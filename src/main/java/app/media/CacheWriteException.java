/*
 * IOException subtype carrying only a message, raised for failed cache writes.
 */
package app.media;

import java.io.IOException;

public final class CacheWriteException extends IOException {
    public CacheWriteException(String message) {
        super(message);
    }
}
