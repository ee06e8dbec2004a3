package app.home

import android.content.Context
import app.premium.PremiumStatusProvider
import kotlinx.coroutines.CoroutineScope

/** Whether the signed-in user's plan grants premium, for the variant-A connect gate. */
class PremiumCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = PremiumStatusProvider.hasPremium()
}
