/*
 * Coroutine body that returns whatever resolver.urlFetcher yields for the given url, unchanged.
 */
package pelnevik

import kotlinx.coroutines.CoroutineScope

class ResolveCoroutine(
    private val url: String,
    private val resolver: HostResolver,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        return resolver.urlFetcher(url)
    }
}
