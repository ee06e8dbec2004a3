/*
 * Resolves input through the resolver and returns the input paired with its result, so each result
 * stays tied to its input.
 */
package pelnevik

import kotlinx.coroutines.CoroutineScope

class ResolvePairCoroutine(
    private val input: String,
    private val resolver: HostResolver,
) : suspend (CoroutineScope) -> Pair<String, Any?> {
    override suspend fun invoke(coroutineScope: CoroutineScope): Pair<String, Any?> {
        val result = resolver.resolve(input)
        return Pair(input, result)
    }
}
