/*
 * Cluster marker on the map: an id, a centre point, the ServerLocation entries it groups and a
 * radius, all in final fields. equals compares the id and server list by value and the three
 * floats with Float.compare. hashCode mixes the same five fields in declaration order with
 * multiplier 31, so it agrees with equals.
 */
package map;

import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public final class ClusterMarker {
   public final String id;
   public final float centerX;
   public final float centerY;
   public final List<ServerLocation> servers;
   public final float radius;

   public ClusterMarker(String id, float centerX, float centerY, List servers, float radius) {
      super();
      this.id = id;
      this.centerX = centerX;
      this.centerY = centerY;
      this.servers = servers;
      this.radius = radius;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ClusterMarker)) {
         return false;
      } else {
         ClusterMarker marker = (ClusterMarker)other;
         if (!Intrinsics.areEqual(this.id, marker.id)) {
            return false;
         } else if (Float.compare(this.centerX, marker.centerX) != 0) {
            return false;
         } else if (Float.compare(this.centerY, marker.centerY) != 0) {
            return false;
         } else {
            // List equality depends on order, so two markers grouping the same servers in a
            // different order are unequal.
            return !Intrinsics.areEqual(this.servers, marker.servers) ? false : Float.compare(this.radius, marker.radius) == 0;
         }
      }
   }

   @Override
   public int hashCode() {
      int idHash = this.id.hashCode();
      int centerXHash = Float.hashCode(this.centerX);
      int centerYHash = Float.hashCode(this.centerY);
      // Same order as equals: id, centerX, centerY, servers, radius, each step multiplied by 31.
      return (((idHash * 31 + centerXHash) * 31 + centerYHash) * 31 + this.servers.hashCode()) * 31 + Float.hashCode(this.radius);
   }

   @Override
   public String toString() {
      String id = this.id;
      float centerX = this.centerX;
      float centerY = this.centerY;
      List servers = this.servers;
      float radius = this.radius;
      StringBuilder builder = new StringBuilder();
      builder.append("ClusterMarker(id=");
      builder.append(id);
      builder.append(", centerX=");
      builder.append(centerX);
      builder.append(", centerY=");
      builder.append(centerY);
      builder.append(", servers=");
      builder.append(servers);
      builder.append(", radius=");
      builder.append(radius);
      builder.append(")");
      return builder.toString();
   }
}
