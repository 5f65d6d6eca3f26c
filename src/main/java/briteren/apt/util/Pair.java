/*
 * A value pair compared component by component with Objects.equals, so null components are allowed
 * and two pairs with equal parts are equal whatever their type arguments; hashCode combines the
 * same two parts.
 */
package briteren.apt.util;

import java.util.Objects;

/**
 * An immutable pair of two values.
 */
public class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(second, ((Pair<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

}
