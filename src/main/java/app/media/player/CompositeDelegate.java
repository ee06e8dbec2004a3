/*
 * Acts as one adapter for many unrelated callbacks. Each constructor sets kind and puts a target
 * object in delegate, and each method casts delegate to the single type it needs and forwards to
 * it. An instance therefore supports only the methods matching what it was built with; a method
 * that casts delegate to another type fails with ClassCastException. Kind 13 instances keep an
 * EnumMap from u1_2 to x7.g_2 that putSource, putSourceForCode and toString share, and kind 25
 * instances keep the map filled by copyTypedValues.
 */
package app.media.player;

import aj.n0_2;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.w_2;
import androidx.lifecycle.s0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.crypto.tink.shaded.protobuf.g0_2;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.ui.splash.ContentInfoBuilders;

import dg.i0_2;
import dg.v_2;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import n2.a0_2;
import n2.b0_2;
import n2.z_2;

import o6.r_2;
import o6.s_2;

import p9.r0_2;

import qi.u_2;

import t1.l0_2;

import w0.q_2;

import x7.u1_2;

import z3.c1_2;
import z3.h0_2;
import z3.m0_2;
import z3.y0_2;

public final class CompositeDelegate implements a0_2, n8.f_2, u8.g_2, v0.d_2, q_2, m.j_2, b8.h, y3.a_2, t9.q_2 {
   /**
    * Set by every constructor; only toString branches on it, while the other methods depend on the
    * delegate's actual type.
    */
   public final int kind;

   /**
    * Not final: setSource can replace it after construction, whatever the kind.
    */
   public Object delegate;

   public CompositeDelegate(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * Leaves delegate null, so it must be assigned, for example through setSource, before any
    * method uses it.
    */
   public CompositeDelegate(int kind, boolean unused) {
      this.kind = kind;
   }

   /**
    * Copies the entries into a new EnumMap, so later puts and toString never touch the caller's
    * map.
    */
   public CompositeDelegate(EnumMap map) {
      this.kind = 13;
      EnumMap copy = new EnumMap<>(u1_2.class);
      this.delegate = copy;
      copy.putAll(map);
   }

   public CompositeDelegate(Context context) {
      this.kind = 16;
      qi.k_2.h("context", context);
      this.delegate = i0_2.h_2.v(context);
   }

   /**
    * Kind 7 gets ab.h(8), 13 an empty EnumMap, 22 a z.o_2 for h and w, and 25 a LinkedHashMap for
    * copyTypedValues. Every other kind, such as the 0 used by BandwidthMeter, gets a
    * CopyOnWriteArrayList.
    */
   public CompositeDelegate(int kind) {
      this.kind = kind;
      switch(kind) {
      case 7:
         this.delegate = new ab.h(8);
         return;
      case 13:
         this.delegate = new EnumMap<>(u1_2.class);
         return;
      case 22:
         this.delegate = new z.o_2();
         return;
      case 25:
         this.delegate = new LinkedHashMap<>();
         return;
      default:
         this.delegate = new CopyOnWriteArrayList<>();
         return;
      }
   }

   public CompositeDelegate(Context context, GestureDetector.OnGestureListener listener) {
      this.kind = 11;
      this.delegate = new GestureDetector(context, listener, null);
   }

   /**
    * Kind 10 wraps a ContentInfo builder that d, m and setExtras fill in and build finishes.
    */
   public CompositeDelegate(ClipData data, int source) {
      this.kind = 10;
      this.delegate = ContentInfoBuilders.newBuilder(data, source);
   }

   /**
    * Copies each entry into the LinkedHashMap of a kind 25 instance, replacing any value under the
    * same key. Nulls and the listed types are stored unchanged. Any unlisted type other than the
    * six primitive array types throws IllegalArgumentException, and entries copied before it stay
    * in the map.
    */
   public void copyTypedValues(HashMap values) {
      qi.k_2.h("values", values);
      for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
         String key = (String) entry.getKey();
         Object value = entry.getValue();
         qi.k_2.h("key", key);
         Map target = (LinkedHashMap) this.delegate;
         if (value == null) {
            value = null;
         } else {
            qi.e_2 type = u_2.a(value.getClass());
            boolean supported = type.equals(u_2.a(boolean.class))
                  || type.equals(u_2.a(byte.class))
                  || type.equals(u_2.a(int.class))
                  || type.equals(u_2.a(long.class))
                  || type.equals(u_2.a(float.class))
                  || type.equals(u_2.a(double.class))
                  || type.equals(u_2.a(String.class))
                  || type.equals(u_2.a(Boolean[].class))
                  || type.equals(u_2.a(Byte[].class))
                  || type.equals(u_2.a(Integer[].class))
                  || type.equals(u_2.a(Long[].class))
                  || type.equals(u_2.a(Float[].class))
                  || type.equals(u_2.a(Double[].class))
                  || type.equals(u_2.a(String[].class));
            if (!supported) {
               // Primitive arrays are stored as their boxed counterparts.
               Object[] boxed;
               // For example, int[]{1, 2} is not in the list above, so it reaches the int[] branch
               // below and is stored as Integer[]{1, 2}.
               if (type.equals(u_2.a(boolean[].class))) {
                  boolean[] array = (boolean[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Boolean[] result = new Boolean[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               } else if (type.equals(u_2.a(byte[].class))) {
                  byte[] array = (byte[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Byte[] result = new Byte[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               } else if (type.equals(u_2.a(int[].class))) {
                  int[] array = (int[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Integer[] result = new Integer[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               } else if (type.equals(u_2.a(long[].class))) {
                  long[] array = (long[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Long[] result = new Long[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               } else if (type.equals(u_2.a(float[].class))) {
                  float[] array = (float[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Float[] result = new Float[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               } else {
                  // Reached only after the five other primitive array types failed to match, so a
                  // char[] or a List, for example, throws here with the key in the message.
                  if (!type.equals(u_2.a(double[].class))) {
                     throw new IllegalArgumentException("Key " + key + " has invalid type " + type);
                  }
                  double[] array = (double[]) value;
                  String tag = z4.j_2.a;
                  int length = array.length;
                  Double[] result = new Double[length];
                  boxed = result;
                  for (int index = 0; index < length; index++) {
                     result[index] = array[index];
                  }
               }
               value = boxed;
            }
         }
         target.put(key, value);
      }
   }

   /**
    * Does nothing while fragment.d0 is null; otherwise launches rf.c_2 through aj.l_2.o in the
    * scope s0_2.c derives from fragment.v().
    */
   public void launchInScope() {
      w_2 fragment = (HomeVariantAFragment) this.delegate;
      if (fragment.d0 == null) {
         return;
      }
      aj.l_2.o(s0_2.c(fragment.v()), null, 0, new rf.c_2(this, null), 3);
   }

   /**
    * getClass() throws NullPointerException on a null delegate before any work starts; dg.a0_2
    * then runs through aj.l_2.v on n0_2.b, and its result or the suspension marker is returned.
    */
   public Object queryAsync(String id, hi.j_2 continuation) {
      i0_2 repository = (i0_2) this.delegate;
      repository.getClass();
      return aj.l_2.v(n0_2.b, new dg.a0_2(repository, id, null), continuation);
   }

   /**
    * Completes the wrapped ta.h through j with the result; setTaskException uses k instead.
    */
   public void setTaskResult(Object result) {
      ((ta.h) this.delegate).j(result);
   }

   public void setTaskException(Exception e) {
      ((ta.h) this.delegate).k(e);
   }

   /**
    * Replaces delegate whatever the kind; wrapSource later casts it to r_2.
    */
   public void setSource(r_2 source) {
      this.delegate = source;
   }

   /**
    * Maps -30 to TCF, both -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION, and any other
    * code, such as 10, to UNSET, then stores the result under type in the kind 13 map.
    */
   public void putSourceForCode(u1_2 type, int code) {
      x7.g_2 source;
      if (code == -30) {
         source = x7.g_2.TCF;
      } else if (code == -20) {
         source = x7.g_2.API;
      } else if (code == -10) {
         source = x7.g_2.MANIFEST;
      } else if (code == 0) {
         source = x7.g_2.API;
      } else if (code == 30) {
         source = x7.g_2.INITIALIZATION;
      } else {
         source = x7.g_2.UNSET;
      }
      ((EnumMap) this.delegate).put(type, source);
   }

   public void putSource(u1_2 type, x7.g_2 source) {
      ((EnumMap) this.delegate).put(type, source);
   }

   /**
    * Captures elapsedRealtime before posting, so the event carries the call time rather than the
    * time the handler runs it; t1_3 is set even when the dispatcher has no handler and nothing is
    * posted.
    */
   @Override
   public void a() {
      n2.l_2 renderer = (n2.l_2) this.delegate;
      w1.b_2.n(renderer.q1);
      m4_2 dispatcher = renderer.f1;
      Surface surface = renderer.q1;
      Handler handler = (Handler) dispatcher.A;
      if (handler != null) {
         long elapsedRealtime = SystemClock.elapsedRealtime();
         handler.post(new z_2(dispatcher, surface, elapsedRealtime));
      }
      renderer.t1_3 = true;
   }

   /**
    * Keeps the error built by renderer.b from the error, its z field, false and 7001 in X0.
    */
   @Override
   public void b(b0_2 error) {
      n2.l_2 renderer = (n2.l_2) this.delegate;
      renderer.X0 = renderer.b(error, error.z, false, 7001);
   }

   /**
    * Finishes the kind 10 builder and wraps the ContentInfo in k2.d_2 inside v0.g_2.
    */
   @Override
   public v0.g_2 build() {
      return new v0.g_2(new k2.d_2(((ContentInfo.Builder) this.delegate).build()));
   }

   /**
    * Reports h0_2.a(2000, e) through the m0_2's C instead of throwing.
    */
   @Override
   public void c(Throwable e) {
      ((m0_2) this.delegate).C.c(h0_2.a(2000, e));
   }

   @Override
   public void d(Uri uri) {
      ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.delegate, uri);
   }

   @Override
   public void e() {
      ((n2.l_2) this.delegate).I0(0, 1);
   }

   @Override
   public void f(ChipGroup group, ArrayList checkedIds) {
      ChipGroup chipGroup = (ChipGroup) this.delegate;
      if (chipGroup.G.d) {
         chipGroup.getCheckedChipId();
         throw null;
      }
   }

   /**
    * Only an enabled value reaches ab.h.b; otherwise getClass() just throws NullPointerException
    * if delegate is null.
    */
   public void addIfEnabled(int value, boolean enabled) {
      ab.h target = (ab.h) this.delegate;
      if (enabled) {
         target.b(value);
         return;
      }
      target.getClass();
   }

   @Override
   public r0_2 h(int index) {
      return ((z.o_2) this.delegate).h(index);
   }

   /**
    * Moves the provider's pager to one item before the given pager's current item, for example
    * from 3 to 2, but only while targetPager.Q is true; returns true either way.
    */
   @Override
   public boolean i(View view) {
      ViewPager2 pager = (ViewPager2) view;
      ac.z_2 provider = (ac.z_2) this.delegate;
      int item = pager.getCurrentItem() - 1;
      ViewPager2 targetPager = (ViewPager2) provider.D;
      if (targetPager.Q) {
         targetPager.d(item, true);
      }
      return true;
   }

   /**
    * Never consumes the item: it always returns false after the null check.
    */
   @Override
   public boolean j(m.l_2 menu, MenuItem item) {
      ((NavigationView) this.delegate).getClass();
      return false;
   }

   /**
    * k and u both return the collapsed size, while l and n both return the collapsed padding.
    */
   @Override
   public int k() {
      return ((ExtendedFloatingActionButton) this.delegate).getCollapsedSize();
   }

   @Override
   public int l() {
      return ((ExtendedFloatingActionButton) this.delegate).getCollapsedPadding();
   }

   @Override
   public void m(int flags) {
      ContentInfoBuilders.setFlags((ContentInfo.Builder) this.delegate, flags);
   }

   @Override
   public int n() {
      return ((ExtendedFloatingActionButton) this.delegate).getCollapsedPadding();
   }

   @Override
   public void o(m.l_2 menu) {}

   /**
    * Sets G to 50, then describes the bitmap as an image/raw format with its height and width.
    */
   @Override
   public void onSuccess(Object result) {
      Bitmap bitmap = (Bitmap) result;
      ((m0_2) this.delegate).G = 50;
      t1.q_2 builder = new t1.q_2();
      builder.s = bitmap.getHeight();
      builder.r = bitmap.getWidth();
      builder.l = l0_2.k("image/raw");
      builder.y = t1.i_2.i;
      t1.r_2 format = new t1.r_2(builder);
      t1.r_2 outputFormat;
      // The output format switches to image/jpeg_r only when z is set and the bitmap has a
      // gainmap; hasGainmap is a platform method added in API level 34, and && calls it only after
      // the earlier tests pass.
      if (((m0_2) this.delegate).z && w1.b0_2.a >= 34 && bitmap.hasGainmap()) {
         t1.q_2 gainmapBuilder = format.a();
         gainmapBuilder.l = l0_2.k("image/jpeg_r");
         outputFormat = new t1.r_2(gainmapBuilder);
      } else {
         outputFormat = format;
      }
      // The input format, not the output one, goes to C.d; a RuntimeException from that call or
      // from submitting a5.f_2 to D is reported through C.c rather than thrown.
      try {
         ((m0_2) this.delegate).C.d(2, format);
         ((m0_2) this.delegate).D.submit(new a5.f_2(this, bitmap, outputFormat, 24));
         return;
      } catch (RuntimeException e) {
         ((m0_2) this.delegate).C.c(h0_2.a(1000, e));
         return;
      }
   }

   /**
    * Both ids pass qi.k_2.h with their names before reaching the repository's b.o.
    */
   public void saveTicketIds(String clientTicketId, String serverTicketId) {
      qi.k_2.h("clientTicketId", clientTicketId);
      qi.k_2.h("serverTicketId", serverTicketId);
      ((i0_2) this.delegate).b.o(clientTicketId, serverTicketId);
   }

   public s_2 wrapSource() {
      return new s_2((r_2) this.delegate);
   }

   /**
    * The inner result is discarded: the method returns COROUTINE_SUSPENDED when the call suspends,
    * and Unit in every other case.
    */
   public Object refreshAsync(String id, hi.j_2 continuation) {
      i0_2 repository = (i0_2) this.delegate;
      repository.getClass();
      Object result = aj.l_2.v(n0_2.b, new v_2(repository, id, null), continuation);
      gi.a_2 suspended = gi.a_2.COROUTINE_SUSPENDED;
      bi.n_2 unit = bi.n_2.a;
      if (result != suspended) {
         result = unit;
      }
      if (result == suspended) {
         return result;
      }
      return unit;
   }

   public dj.l0_2 getStateFlow() {
      return ((dg.o_2) ((i0_2) this.delegate).c.z).i;
   }

   @Override
   public void setExtras(Bundle bundle) {
      ContentInfoBuilders.setExtras((ContentInfo.Builder) this.delegate, bundle);
   }

   /**
    * A null settings object only logs a warning. Otherwise core.a, core.m.y and core.q.c run in
    * that order. Both paths return m7.a_2.w(null).
    */
   @Override
   public b8.u_2 t(Object value) {
      gb.c_2 settings = (gb.c_2) value;
      i5.l_2 owner = (i5.l_2) this.delegate;
      if (settings == null) {
         Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
         return m7.a_2.w(null);
      }
      ya.m_2 core = (ya.m_2) owner.A;
      ya.m_2.a(core);
      core.m.y(null, core.e.a);
      core.q.c(null);
      return m7.a_2.w(null);
   }

   /**
    * For kind 13 the string is "1" followed by the z value of each u1_2 constant's source, in
    * declaration order, with a missing entry counting as UNSET. With two constants, one set to API
    * and one absent, it is "1" + API.z + UNSET.z.
    */
   @Override
   public String toString() {
      switch(this.kind) {
      case 13:
         StringBuilder builder = new StringBuilder("1");
         for (u1_2 type : u1_2.values()) {
            x7.g_2 source = (x7.g_2) ((EnumMap) this.delegate).get(type);
            if (source == null) {
               source = x7.g_2.UNSET;
            }
            builder.append(source.z);
         }
         return builder.toString();
      default:
         return super.toString();
      }
   }

   @Override
   public int u() {
      return ((ExtendedFloatingActionButton) this.delegate).getCollapsedSize();
   }

   /**
    * Preconditions: durationUs must be non-negative or exactly Long.MIN_VALUE + 1, and fileSize
    * must be positive or -1, so 0 fails the size check. After tracker.c(), message 4 is obtained
    * from the tracker's handler and sent by message.b().
    */
   public void onDurationAndSize(long durationUs, long fileSize) {
      y0_2 owner = (y0_2) this.delegate;
      owner.n.getClass();
      w1.b_2.f(durationUs >= 0L || durationUs == -9223372036854775807L);
      boolean validSize = fileSize > 0L || fileSize == -1L;
      w1.b_2.e("Invalid file size = " + fileSize, validSize);
      c1_2 tracker = owner.o;
      tracker.getClass();
      tracker.c();
      w1.w_2 handler = tracker.j;
      handler.getClass();
      w1.v_2 message = w1.w_2.b();
      message.a = handler.a.obtainMessage(4, 0, 0, null);
      message.b();
   }

   /**
    * A y3.b_2 from the z.o_2 lookup propagates unwrapped; a found result is wrapped in k2.d_2 with
    * 28.
    */
   @Override
   public y3.c_2 w(String name) throws y3.b_2 {
      return new k2.d_2(28, ((z.o_2) this.delegate).w(name));
   }

   /**
    * Reads camera.a and sends under the camera's h lock, so the check and the send can't
    * interleave with other code holding that lock; nothing is sent while a is false.
    */
   public void notifyPreviewFailed() {
      synchronized (((e4_2) this.delegate).h) {
         e4_2 camera = (e4_2) this.delegate;
         if (camera.a) {
            ((Handler) camera.d).obtainMessage(dd.g_2.zxing_preview_failed).sendToTarget();
         }
      }
   }

   /**
    * Square params: width and height both equal the collapsed size.
    */
   @Override
   public ViewGroup.LayoutParams y() {
      ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.delegate;
      return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
   }

   /**
    * Parses with i, passes the parsed format to j, then returns what g builds; an exception from
    * any step propagates and nothing is returned.
    */
   public com.google.crypto.tink.shaded.protobuf.a_2 createFromSerialized(com.google.crypto.tink.shaded.protobuf.j_2 serialized) throws g0_2,
         GeneralSecurityException {
      ca.e_2 manager = (ca.e_2) this.delegate;
      com.google.crypto.tink.shaded.protobuf.a_2 format = manager.i(serialized);
      manager.j(format);
      return manager.g(format);
   }
}
