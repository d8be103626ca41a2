/*
 * Immutable two-value holder; the protected constructor lets subclasses add typed factories, while
 * other code uses of.
 */
package com.xiaomi.gamecenter.channel.st;

public class Pair<A, B> {
    private final A first;
    private final B second;

    protected Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
