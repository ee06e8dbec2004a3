/*
 * Tracks 64 KiB chunk slots against a target buffer size and clears surplus slots when the target
 * shrinks; both methods are synchronized, so updating and trimming share one lock.
 */
package app.media.player;

import java.util.Arrays;

import w1.b0_2;

public final class BufferAllocator {
   public int allocatedCount = 0;
   public BufferChunk[] allocations = new BufferChunk[100];
   public final int individualAllocationSize = 65536;
   public final boolean allowTrimming = true;
   public int reservedBytes;
   public int targetBufferBytes;

   public final synchronized void setTargetBufferSize(int targetBufferBytes) {
      boolean shrinking;
      // Only a smaller target triggers trim; an equal or larger one just records the value.
      if (targetBufferBytes < this.targetBufferBytes) {
         shrinking = true;
      } else {
         shrinking = false;
      }

      this.targetBufferBytes = targetBufferBytes;
      if (shrinking) {
         this.trim();
      }

   }

   public final synchronized void trim() {
      // Slot count is the target converted by b0_2.e into units of individualAllocationSize, minus
      // reservedBytes, floored at 0; slots from that count up to allocatedCount are nulled.
      int targetCount = Math.max(0, b0_2.e(this.targetBufferBytes, this.individualAllocationSize) - this.reservedBytes);
      int currentCount = this.allocatedCount;
      if (targetCount < currentCount) {
         Arrays.fill((Object[])this.allocations, targetCount, currentCount, (Object)null);
         this.allocatedCount = targetCount;
      }

   }
}
