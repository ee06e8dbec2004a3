/*
 * Value object for one map marker during a cluster animation. It holds an id, its server list,
 * fixed start and end coordinates, a current position that can be changed, and whether it is a
 * cluster. equals, hashCode and toString cover all nine fields, including currentX and currentY.
 * Writing either of those changes the hash, so an instance stored in a hashed collection can no
 * longer be found there after its position moves.
 */
package map;

import util.AppLog;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public final class AnimatingClusterUnit {
   public final String id;
   public final List servers;
   public final float startX;
   public final float startY;
   public final float endX;
   public final float endY;
   /**
    * Only currentX and currentY are non-final. The start and end points stay exactly as
    * constructed.
    */
   public float currentX;
   public float currentY;
   public final boolean isCluster;

   public AnimatingClusterUnit(String id, List servers, float startX, float startY, float endX, float endY, float currentX, float currentY, boolean isCluster) {
      super();
      this.id = id;
      this.servers = servers;
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.currentX = currentX;
      this.currentY = currentY;
      this.isCluster = isCluster;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AnimatingClusterUnit)) {
         return false;
      } else {
         AnimatingClusterUnit unit = (AnimatingClusterUnit)other;
         // Intrinsics.areEqual is a null-safe equals. Two null ids compare equal, and servers
         // lists are compared element by element in order.
         if (!Intrinsics.areEqual(this.id, unit.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.servers, unit.servers)) {
            return false;
         } else if (Float.compare(this.startX, unit.startX) != 0) {
            return false;
         } else if (Float.compare(this.startY, unit.startY) != 0) {
            return false;
         } else if (Float.compare(this.endX, unit.endX) != 0) {
            return false;
         } else if (Float.compare(this.endY, unit.endY) != 0) {
            return false;
         } else if (Float.compare(this.currentX, unit.currentX) != 0) {
            return false;
         } else {
            return Float.compare(this.currentY, unit.currentY) != 0 ? false : this.isCluster == unit.isCluster;
         }
      }
   }

   public float getCurrentX() {
      return this.currentX;
   }

   public float getCurrentY() {
      return this.currentY;
   }

   public List getServers() {
      return this.servers;
   }

   @Override
   public int hashCode() {
      int idHash = this.id.hashCode();
      int serversHash = this.servers.hashCode();
      int startXHash = Float.hashCode(this.startX);
      int startYHash = Float.hashCode(this.startY);
      int endXHash = Float.hashCode(this.endX);
      int endYHash = Float.hashCode(this.endY);
      int currentXHash = Float.hashCode(this.currentX);
      int currentYHash = Float.hashCode(this.currentY);
      // Chains the nine field hashes in declaration order with multiplier 31, ending with
      // isCluster. This matches the fields equals checks, so equal units always hash alike.
      return (((((((idHash * 31 + serversHash) * 31 + startXHash) * 31 + startYHash) * 31 + endXHash) * 31 + endYHash) * 31 + currentXHash) * 31 + currentYHash) * 31 + Boolean.hashCode(this.isCluster);
   }

   public boolean isCluster() {
      return this.isCluster;
   }

   @Override
   public String toString() {
      // Fields are copied into locals first, and the string then lists them in declaration order.
      String id = this.id;
      List servers = this.servers;
      float startX = this.startX;
      float startY = this.startY;
      float endX = this.endX;
      float endY = this.endY;
      float currentX = this.currentX;
      float currentY = this.currentY;
      boolean isCluster = this.isCluster;
      StringBuilder builder = new StringBuilder();
      builder.append("AnimatingClusterUnit(id=");
      builder.append(id);
      builder.append(", servers=");
      builder.append(servers);
      builder.append(", startX=");
      builder.append(startX);
      builder.append(", startY=");
      builder.append(startY);
      builder.append(", endX=");
      builder.append(endX);
      builder.append(", endY=");
      builder.append(endY);
      builder.append(", currentX=");
      builder.append(currentX);
      builder.append(", currentY=");
      builder.append(currentY);
      builder.append(", isCluster=");
      return AppLog.close(builder, isCluster, ")");
   }
}
