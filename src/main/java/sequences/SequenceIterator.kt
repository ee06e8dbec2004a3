package sequences

import kotlin.sequences.GeneratorSequence
import kotlin.sequences.SubSequence

class SequenceIterator : Iterator<Any?> {
    // 0 iterates a generator sequence, 1 iterates a sub-sequence.
    private val mode: Int
    private val source: Sequence<*>

    // Generator: -2 before the first item, -1 when the next item is due, 0 when done, 1 when an item is ready.
    // Sub-sequence: the position reached in the wrapped sequence.
    private var state: Int = 0

    // Generator: the pending item. Sub-sequence: the wrapped iterator.
    private var current: Any? = null

    constructor(subSequence: SubSequence<*>) {
        mode = 1
        source = subSequence
        current = subSequence.sequence.iterator()
    }

    constructor(generator: GeneratorSequence<*>) {
        mode = 0
        source = generator
        state = -2
    }

    fun computeNext() {
        @Suppress("UNCHECKED_CAST")
        val generator = source as GeneratorSequence<Any>
        // The first item comes from the initial value, and each later item from the previous one.
        // A null item ends the sequence.
        val item = if (state == -2) {
            generator.getInitialValue()
        } else {
            generator.getNextValue(current!!)
        }
        current = item
        state = if (item == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        when (mode) {
            0 -> {
                if (state < 0) {
                    computeNext()
                }
                return state == 1
            }

            else -> {
                val subSequence = source as SubSequence<*>
                val iterator = current as Iterator<*>
                // Skip items before the start index.
                while (state < subSequence.startIndex && iterator.hasNext()) {
                    iterator.next()
                    state++
                }
                // The end index is exclusive. With start 2 and end 5, the items at positions 2, 3
                // and 4 are returned.
                return state < subSequence.endIndex && iterator.hasNext()
            }
        }
    }

    override fun next(): Any? {
        when (mode) {
            0 -> {
                if (state < 0) {
                    computeNext()
                }
                if (state == 0) {
                    throw NoSuchElementException()
                }
                val item = current as Any
                // Marks the next item as due, so repeated hasNext calls compute it only once.
                state = -1
                return item
            }

            else -> {
                val subSequence = source as SubSequence<*>
                val iterator = current as Iterator<*>
                // Skip items before the start index.
                while (state < subSequence.startIndex && iterator.hasNext()) {
                    iterator.next()
                    state++
                }
                if (state >= subSequence.endIndex) {
                    throw NoSuchElementException()
                }
                // The position is counted before the item is returned, so state always equals the
                // number of wrapped items consumed.
                state++
                return iterator.next()
            }
        }
    }
}
