/*
 * Splits an input into the ranges lying between successive matches from sequence.finder, yielding
 * them lazily as IntRange values. hasNext and next both compute the next range on demand through
 * calculateNext, which advances rangeStart and nextSearchIndex and records readiness in state. The
 * final range always runs from the end of the last match to the input's last index.
 */
package app.regex

class MatchIterator(private val sequence: RangeSequence) : Iterator<IntRange> {

    override fun hasNext(): Boolean {
        if (state == -1)
            calculateNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1)
            calculateNext()

        if (state == 0)
            throw NoSuchElementException()
        val result = current as IntRange

        // Clean next to avoid keeping reference on yielded instance
        current = null
        state = -1
        return result
    }

    /**
     * Tri-state flag: -1 means the next range is not computed yet, 1 means current holds it, and 0
     * means the iterator is exhausted.
     */
    private var state = -1
    private var current: IntRange? = null

    private var matchCount = 0

    /** Index that gives next lower-bound when looking for next match. */
    private var nextSearchIndex: Int = 0

    /**
     * Initial value is start of input.
     * */
    /** Index that marks start of next intersection with previous match. */
    private var rangeStart: Int = 0

    private fun calculateNext() {
        val input = sequence.input
        val inputIndex = nextSearchIndex
        if (inputIndex < 0) {
            // No more matches
            state = 0
            current = null
            return
        }

        val limit = sequence.limit
        // A positive limit caps the number of ranges. With limit 2, the first call counts 1 and
        // splits at a match, and the second counts 2 and returns the remaining tail.
        if ((limit > 0 && ++matchCount >= limit) || inputIndex > input.length) {
            // Whole part of the input from rangeStart going to be included in result.
            current = IntRange(rangeStart, input.lastIndex)
            nextSearchIndex = -1
            state = 1
            return
        }

        val match = sequence.finder(input, inputIndex)
        if (match == null) {
            // Not found, we done.
            current = IntRange(rangeStart, input.lastIndex)
            nextSearchIndex = -1
            state = 1
            return
        }

        val (index, length) = match
        // take a range from the end of the last match to the beginning of this
        current = rangeStart until index
        // Next intersection shall start here.
        rangeStart = index + length
        // Next search starts from end of current match.
        nextSearchIndex = rangeStart

        // Special case if length == 0 then we need to step next char. We can ignore surrogate pair or even whole
        // grapheme cluster because next we do simply substring.
        if (length == 0) {
            nextSearchIndex += 1
        }

        state = 1
    }
}
