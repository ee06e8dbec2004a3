package app.media.player;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import kotlin.jvm.internal.Ref;



public final class BoxHeader {
   public final long size;
   public final int type;

   public BoxHeader(int type, long size) {
      this.type = type;
      this.size = size;
   }

   /**
    * Reads 8 bytes to offset 0, then takes the type followed by the size.
    */
   public static BoxHeader readHeader(ExtractorInput input, ParsableByteArray scratch) {
      input.w(scratch.a, 0, 8);
      scratch.F(0);
      return new BoxHeader(scratch.g(), scratch.k());
   }
}
