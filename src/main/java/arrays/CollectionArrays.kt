package arrays

import collections.ArrayIterator
import java.util.Arrays

/** Shared zero-length result for empty collections. */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun <T> arrayIterator(array: Array<T>): ArrayIterator<T> = ArrayIterator(array)

/**
 * Copies [collection] into a new array, growing the buffer when the collection yields more
 * elements than its reported size and trimming it when it yields fewer.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    // The reported size is only a starting capacity. The iterator decides the final length.
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grows by about 1.5x: next = 10 gives (31 ushr 1) = 15. The ushr keeps an
                    // overflowed product non-negative.
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        // Caps the size at Int.MAX_VALUE - 2. It fails only when the array is
                        // already that large.
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Trims to the elements actually yielded: a reported size of 5 with 3 elements
                    // gives length 3.
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
    }
    // A size of 0 returns the shared empty array, even if the iterator would yield elements.
    return EMPTY_ARRAY
}

/**
 * Copies [collection] into [array] when it fits, otherwise into a new array of the same component
 * type; a slot after the last element of a reused [array] is set to null.
 */
@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
            return array
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> =
                if (size <= array.size) {
                    array
                } else {
                    // The new array keeps the runtime component type of the array that was passed
                    // in.
                    java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                }
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // Only reached when the reused array has a spare slot, since next <
                        // array.size here.
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
        // The reported size was non-zero but the iterator was empty.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
