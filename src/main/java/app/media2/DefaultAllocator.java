/*
 * Keeps a pool of available 65536-byte allocations and, when the target buffer size shrinks, drops
 * pooled entries beyond what the target still needs.
 */
package app.media2;

import java.util.Arrays;

import w1.ConstantsHolder;

public final class DefaultAllocator {
  public final boolean allowsRecycling;
  public final int individualAllocationSize;
  public Allocation[] availableAllocations;
  public int allocatedCount;
  public int targetBufferSize;
  public int allocatedBytes;

  public DefaultAllocator() {
    this.allowsRecycling = true;
    this.individualAllocationSize = 65536;
    this.allocatedCount = 0;
    this.availableAllocations = new Allocation[100];
  }

  public final synchronized void setTargetBufferSize(int size) {
    // Trim only on a decrease; raising the target leaves the pool as it is.
    boolean trimRequired = size < this.targetBufferSize;
    this.targetBufferSize = size;
    if (trimRequired) {
      trim();
    }
  }

  public final synchronized void trim() {
    int bytesNeeded = ConstantsHolder.constrainValue(this.targetBufferSize, this.individualAllocationSize);
    int totalBytes = Math.max(0, bytesNeeded - this.allocatedBytes);
    // totalBytes acts as the number of pool slots to keep; for example, a result of 3 with
    // allocatedCount 5 nulls slots 3 and 4 and sets the count to 3.
    if (totalBytes >= this.allocatedCount) {
      return;
    }
    Arrays.fill(this.availableAllocations, totalBytes, this.allocatedCount, null);
    this.allocatedCount = totalBytes;
  }
}
