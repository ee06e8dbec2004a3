package app.feedback;

import bj.l_2;
import bj.n0_2;
import bb.a2_2;
import gj.f_2;

public abstract class FeedbackCoroutines {
  /**
   * A single scope for the whole process, created when this class loads.
   */
  public static final f_2 scope = l_2.b(a2_2.D(l_2.d(), n0_2.b));
}
