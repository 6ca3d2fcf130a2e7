package common;

/** Pair of values that the DUKPT client fills in place (future key register: KSN block, key info). */
public class Pair {
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
