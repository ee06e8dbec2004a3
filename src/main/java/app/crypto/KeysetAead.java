/*
 * Presents a keyset as one AEAD primitive. Encryption uses the entry held in keyset.B, handing a
 * copy of its output prefix and its ciphertext to m7.a_2.k. Decryption splits off a 5-byte prefix
 * and tries every entry keyset.w returns for it. It then tries the entries listed under v9.b_2.a
 * on the whole ciphertext, returning the first success. Both monitor fields always hold ca.s_2.a.
 */
package app.crypto;

import androidx.appcompat.widget.c3_2;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class KeysetAead implements v9.a_2 {
    public final c3_2 keyset;
    public final f9.f_2 encryptionMonitor;
    public final f9.f_2 decryptionMonitor;

    public KeysetAead(c3_2 keyset) {
        this.keyset = keyset;
        // Annotations are read from keyset.C; an empty set skips the two static calls below.
        boolean noAnnotations = ((fa.a_2) keyset.C).a.isEmpty();
        f9.f_2 noOpLogger = ca.s_2.a;
        // Annotated keysets still query the monitoring client; both loggers stay no-op.
        if (!noAnnotations) {
            ca.i_2.b().a();
            ca.s_2.a(keyset);
        }
        this.encryptionMonitor = noOpLogger;
        this.decryptionMonitor = noOpLogger;
    }

    @Override // v9.a_2
    public byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        try {
            byte[] outputPrefix = ((v9.k_2) this.keyset.B).c;
            // The prefix is copied so m7.a_2.k never holds the keyset's own array; a null prefix
            // is passed on as null.
            return m7.a_2.k(outputPrefix == null ? null : Arrays.copyOf(outputPrefix, outputPrefix.length),
                    ((v9.a_2) ((v9.k_2) this.keyset.B).b).a(plaintext, associatedData));
        } catch (GeneralSecurityException e) {
            throw e;
        }
    }

    @Override // v9.a_2
    public byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // The length must be strictly greater than 5, so a ciphertext of 5 bytes or fewer skips
        // the prefix lookup and goes straight to the entries under v9.b_2.a.
        if (ciphertext.length > 5) {
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            // Matching entries are tried in list order; the first that decrypts wins, and each
            // failure is logged before the next is tried.
            for (v9.k_2 entry : (List<v9.k_2>) this.keyset.w(prefix)) {
                try {
                    return ((v9.a_2) entry.b).b(ciphertextNoPrefix, associatedData);
                } catch (GeneralSecurityException e) {
                    w9.d_2.a.info("ciphertext prefix matches a key, but cannot decrypt: " + e);
                }
            }
        }
        // Fallback entries get the full ciphertext, prefix bytes included, and their failures are
        // dropped silently.
        for (v9.k_2 rawEntry : (List<v9.k_2>) this.keyset.w(v9.b_2.a)) {
            try {
                return ((v9.a_2) rawEntry.b).b(ciphertext, associatedData);
            } catch (GeneralSecurityException unused) {
            }
        }
        throw new GeneralSecurityException("decryption failed");
    }
}
