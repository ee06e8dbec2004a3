package app.support.compose;

/** Shared coroutine scope for composer work. */
public final class ComposerScopes {
	public static final ComposerScopes instance = new ComposerScopes();
	/**
	 * One static scope for the whole process. Work launched in it is not tied to the lifetime of a
	 * fragment or view model.
	 */
	public static final gj.f_2 scope = bj.l_2.b(bb.a2_2.D(bj.l_2.d(), bj.n0_2.b));
}
