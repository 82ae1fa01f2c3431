/*
 * Filters and sorts a snapshot of the store in Java, taking its conditions from RealmQuery's
 * builder methods.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Stand-in for Realm's query (see Realm). Conditions join with "and" unless or() stands between
 * them; they are read from left to right.
 */
public class RealmQuery<E> {

    private final Supplier<List<E>> source;
    private Predicate<E> condition = e -> true;
    private boolean orNext;
    private Comparator<E> order;

    RealmQuery(Supplier<List<E>> source) {
        this.source = source;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(e -> Objects.equals(RealmStore.read(e, field), value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(e -> Objects.equals(RealmStore.read(e, field), value));
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return add(e -> compareDate(e, field, value) > 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return add(e -> compareDate(e, field, value) < 0);
    }

    public RealmQuery<E> or() {
        orNext = true;
        return this;
    }

    /**
     * Nulls come first in ascending order.
     */
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<E> ascending = Comparator.comparing(e -> (Comparable<Object>) RealmStore.read(e, field),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sort == Sort.ASCENDING ? ascending : ascending.reversed();
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    List<E> run() {
        List<E> found = new ArrayList<>();
        for (E e : source.get()) {
            if (condition.test(e)) {
                found.add(e);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private RealmQuery<E> add(Predicate<E> next) {
        condition = orNext ? condition.or(next) : condition.and(next);
        orNext = false;
        return this;
    }

    /**
     * A null date matches no comparison.
     */
    private static int compareDate(Object e, String field, Date value) {
        Date date = (Date) RealmStore.read(e, field);
        return date == null ? 0 : date.compareTo(value);
    }
}
