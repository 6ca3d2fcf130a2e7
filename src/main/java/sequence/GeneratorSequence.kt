package sequence

/**
 * Sequence that starts with [firstValue] and applies [getNextValue] to the previous
 * element until either of them returns null.
 */
class GeneratorSequence<T : Any>(
    private val firstValue: () -> T?,
    private val getNextValue: (T) -> T?
) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return GeneratorIterator()
    }

    private inner class GeneratorIterator : Iterator<T> {
        // -2: first value not computed yet
        // -1: next value not computed yet
        // 0: no more elements
        // 1: next value computed and ready
        private var state = -2
        private var currentValue: T? = null

        private fun computeNext() {
            currentValue = if (state == -2) {
                firstValue()
            } else {
                getNextValue(currentValue!!)
            }
            state = if (currentValue == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if (state < 0) computeNext()
            return state == 1
        }

        override fun next(): T {
            if (state < 0) computeNext()
            if (state == 0) {
                throw NoSuchElementException()
            } else {
                state = -1
                return currentValue!!
            }
        }
    }
}
