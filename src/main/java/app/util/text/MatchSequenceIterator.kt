package app.util.text

/**
 * An [Iterator] over the ranges of the input that lie between the matches
 * found by the sequence's next-match function.
 */
class MatchSequenceIterator(
    private val input: MatchSequence,
) : Iterator<IntRange> {
    /**
     * -1: the next value has not been computed yet, 0: no more values, 1: the next value is ready.
     */
    private var state = -1

    /**
     * The index at which to begin searching for the next match.
     */
    private var searchPos = 0

    /**
     * The start of the unprocessed region (inclusive)
     */
    private var sourceStartPos = 0.coerceIn(0, input.input.length)

    /**
     * The range covering the next chunk of text.
     */
    private var nextValue: IntRange? = null

    /**
     * The number of fields yielded so far.
     */
    private var matchCount = 0

    private fun computeNext() {
        val text = input.input
        // A negative searchPos marks that the final range was already returned.
        if (searchPos < 0) {
            state = 0
            nextValue = null
            return
        }
        // When startIndex is positive, reaching that many fields returns the rest of the input as
        // the last one.
        if ((input.startIndex > 0).let { it && ++matchCount >= input.startIndex } || searchPos > text.length) {
            nextValue = sourceStartPos..input.input.lastIndex
            searchPos = -1
        } else {
            val found = input.nextFunction(text, searchPos)
            if (found == null) {
                nextValue = sourceStartPos..input.input.lastIndex
                searchPos = -1
            } else {
                // found is (start, length). For "a,b" with a match at (1, 1), this yields 0..0,
                // then the tail 2..2.
                nextValue = sourceStartPos until found.first
                sourceStartPos = found.first + found.second
                // An empty match advances the search by one, so it is not found again at the same
                // spot.
                searchPos = sourceStartPos + if (found.second == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue!!
        nextValue = null
        state = -1
        return result
    }
}
