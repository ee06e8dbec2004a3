/*
 * Holds the state that AutoConnectBackgroundService.pickAutoConnectServer reads and writes on this
 * object: result, label, lastService and key are public for that method, and service is the fixed
 * instance it is resumed for.
 */
package autoconnect;

import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;

import ii.c_2;

public final class AutoConnectContinuation extends c_2 {
   public Object result;
   public int label;
   public AutoConnectBackgroundService lastService;
   public String key;
   public final AutoConnectBackgroundService service;

   public AutoConnectContinuation(AutoConnectBackgroundService service, c_2 completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit of label and keeps its lower bits. The
      // object then goes back into pickAutoConnectServer with the stored result.
      this.label |= Integer.MIN_VALUE;
      return AutoConnectBackgroundService.pickAutoConnectServer(this.service, this);
   }
}
