/*
 * The members and kinds of account.UserProfileLoader (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into UserProfileLoader when what it uses comes in.
 */
package account;

/* the header as the first commit has it:
public final class UserProfileLoader implements h2.j_2 {
*/

import java.io.IOException;
import t1.l0_2;
import w1.b0_2;
final class UserProfileLoaderPending {

    @Override
    public h2.k_2 f(h2.i_2 codecAdapterConfig) throws IOException {
        int i = b0_2.a_3;
        // An asynchronous adapter is built only for a version value of 31 or more, or 28 to 30
        // with the tv_screen feature; otherwise the other factory is used.
        if (i >= 23 && (i >= 31 || (i >= 28 && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
            int u = l0_2.f(codecAdapterConfig.c.m);
            w1.b_2.G("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + b0_2.x(u));
            h2.b_2 primary = new h2.b_2(u, 0);
            h2.b_2 secondary = new h2.b_2(u, 1);
            i5.l_2 factory = new i5.l_2(0);
            factory.z = primary;
            factory.A = secondary;
            return factory.f(codecAdapterConfig);
        }
        return new a5.a_2(24).f(codecAdapterConfig);
    }

}
