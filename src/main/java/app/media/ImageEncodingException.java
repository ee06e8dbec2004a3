/*
 * IOException subtype thrown by the media encoding code. It carries a short reason such as "no
 * bounds" or "too large", optionally with a cause.
 */
package app.media;

import java.io.IOException;

public final class ImageEncodingException extends IOException {
    /**
     * The IndexOutOfBoundsException constructors use a fixed message; the two-argument form
     * appends the given text to it.
     */
    public ImageEncodingException(IndexOutOfBoundsException e) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", e);
    }

    public ImageEncodingException(String str, IndexOutOfBoundsException e) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.: ".concat(str), e);
    }

    public ImageEncodingException() {
    }

    public ImageEncodingException(String str) {
        super(str);
    }

    public ImageEncodingException(String str, Throwable th) {
        super(str, th);
    }
}
