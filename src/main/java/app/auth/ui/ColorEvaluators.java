/*
 * One shared ArgbEvaluator for interpolating between packed ARGB colour ints.
 */
package app.auth.ui;

import android.animation.ArgbEvaluator;

public abstract class ColorEvaluators {
    public static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();
}
