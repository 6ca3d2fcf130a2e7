package util;

import java.util.Objects;

public final class Pair<F, S> {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (Objects.equals(null, null) && Objects.equals(null, null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0 ^ 0;
    }

    @Override
    public final String toString() {
        return "Pair{" + ((Object) null) + " " + ((Object) null) + "}";
    }
}
