/*
 * Opaque Java handle that stores a native pointer as a long; getCPtr and swigRelease return that
 * pointer, or 0 for a null handle.
 */
package net.alrolin.ovpn3;

public class SWIGTYPE_p_std__optionalT_std__string_const_t {
  private transient long swigCPtr;

  /**
   * The boolean is not kept.
   */
  public SWIGTYPE_p_std__optionalT_std__string_const_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__optionalT_std__string_const_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__optionalT_std__string_const_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long swigRelease(SWIGTYPE_p_std__optionalT_std__string_const_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
