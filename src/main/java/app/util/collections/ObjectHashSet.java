/*
 * Hash set of non-null objects in a power-of-two array with open addressing and linear probing.
 * add skips equal elements and rehashes into a table twice as large once size reaches 75% of
 * capacity. removeAt decrements size first and relies on the caller passing the current index,
 * mask and table.
 */
package app.util.collections;

public final class ObjectHashSet<T> {

    public int size;

    public int mask;

    public int resizeThreshold;

    public T[] elements;

    public ObjectHashSet() {
        // numberOfLeadingZeros(15) is 28, so capacity is 1 << 4 = 16, with mask 15 and
        // resizeThreshold 12.
        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
        this.mask = capacity - 1;
        this.resizeThreshold = (int) (0.75f * capacity);
        this.elements = (T[]) new Object[capacity];
    }

    // Open addressing with Fibonacci hashing and linear probing; doubles the table when the load reaches 0.75.
    public final void add(T element) {
        T[] table = this.elements;
        int mask = this.mask;
        // A null element throws NullPointerException here; xoring in the top 16 bits lets high
        // hash bits affect the masked index.
        int hash = element.hashCode() * (-1640531527);
        int index = (hash ^ hash >>> 16) & mask;
        T existing = table[index];
        probing: {
            if (existing != null) {
                if (existing.equals(element)) {
                    return;
                }
                Object probe;
                do {
                    index++;
                    index &= mask;
                    probe = table[index];
                    if (probe == null) {
                        break probing;
                    }
                } while (!probe.equals(element));
                return;
            }
        }
        table[index] = element;
        int newSize = this.size + 1;
        this.size = newSize;
        // With capacity 16 this fires on the 12th distinct element and moves to capacity 32, mask
        // 31 and threshold 24.
        if (newSize >= this.resizeThreshold) {
            T[] oldTable = this.elements;
            int length = oldTable.length;
            int newCapacity = length << 1;
            int newMask = newCapacity - 1;
            Object[] newTable = new Object[newCapacity];
            while (true) {
                int remaining = newSize - 1;
                if (newSize == 0) {
                    break;
                }
                Object entry;
                // Scans the old table downward from its end; exactly newSize entries remain to
                // place, so the count reaching 0 stops the scan before it passes the front.
                do {
                    length--;
                    entry = oldTable[length];
                } while (entry == null);
                int entryHash = entry.hashCode() * (-1640531527);
                int slot = (entryHash ^ entryHash >>> 16) & newMask;
                if (newTable[slot] != null) {
                    do {
                        slot++;
                        slot &= newMask;
                    } while (newTable[slot] != null);
                }
                newTable[slot] = oldTable[length];
                newSize = remaining;
            }
            this.mask = newMask;
            this.resizeThreshold = (int) (newCapacity * 0.75f);
            this.elements = (T[]) newTable;
        }
    }

    // Clears the slot at index and moves later entries of the same probe chain back into the gap.
    public final void removeAt(int index, int mask, Object[] table) {
        this.size--;
        while (true) {
            int next = index + 1;
            while (true) {
                next &= mask;
                Object entry = table[next];
                if (entry == null) {
                    table[index] = null;
                    return;
                }
                int entryHash = entry.hashCode() * (-1640531527);
                int home = (entryHash ^ entryHash >>> 16) & mask;
                // Moves the entry back unless its home slot lies cyclically in (index, next]; the
                // two branches cover a probe run that wraps past the table end.
                if (index <= next ? index >= home || home > next : index >= home && home > next) {
                    table[index] = entry;
                    index = next;
                    break;
                }
                next++;
            }
        }
    }
}
