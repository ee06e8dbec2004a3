package app.galois;

import app.support2.GaloisPoly;

/**
 * Galois field arithmetic for prime p = 929.
 * All elements are integers in [0..928].
 * Operations are modular arithmetic over Z/929.
 */
public final class GaloisField929 {
    public static final GaloisField929 instance = new GaloisField929();

    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final GaloisPoly zero;
    public final GaloisPoly one;

    public GaloisField929() {
        // Build primitive element exponent/log tables
        int x = 1;
        int generator = 3;
        for (int i = 0; i < 929; i++) {
            expTable[i] = x;
            x = (x * generator) % 929;
        }
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }
        // Constant polynomials 0 and 1
        zero = new GaloisPoly(this, new int[]{0});
        one = new GaloisPoly(this, new int[]{1});
    }

    public final int add(int a, int b) {
        return (a + b) % 929;
    }

    public final int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        return expTable[928 - logTable[a]];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % 928];
    }
}
