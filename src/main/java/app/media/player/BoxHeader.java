/*
 * Pairs a box type with its size, both read from an eight-byte header.
 */
package app.media.player;

import p2.n_2;

import w1.s_2;

public final class BoxHeader {
   public final long size;
   public final int type;

   public BoxHeader(int type, long size) {
      this.type = type;
      this.size = size;
   }

   public static BoxHeader readHeader(n_2 input, s_2 scratch) {
      // Scratch must hold eight bytes; rewinding to 0 makes the first read the type and the second
      // the size.
      input.w(scratch.a, 0, 8);
      scratch.F(0);
      return new BoxHeader(scratch.g(), scratch.k());
   }
}
