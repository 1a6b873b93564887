/*
 * Presents two lists as one list without copying them: an index below the first list's current
 * size maps into the first list, and any other index maps into the second, shifted down by that
 * size. Reads, inserts, removals, sets and clear all write through to the two backing lists.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import java.util.AbstractList;
import java.util.List;

public class ConcatList<E> extends AbstractList<E> {
    private final List<E> list1;
    private final List<E> list2;

    public ConcatList(List<E> list1, List<E> list2) {
        this.list1 = list1;
        this.list2 = list2;
    }

    @Override
    public void clear() {
        list1.clear();
        list2.clear();
    }

    private List<E> getList(int index) {
        return index >= list1.size() ? list2 : list1;
    }

    /**
     * With list1 of size 3, index 4 maps to list2 index 1, and an insert at index 3 lands at the
     * front of list2.
     */
    private int getListIndex(int index) {
        int size1 = list1.size();
        return index >= size1 ? index - size1 : index;
    }

    @Override
    public void add(int index, E element) {
        getList(index).add(getListIndex(index), element);
    }

    @Override
    public E get(int index) {
        return getList(index).get(getListIndex(index));
    }

    @Override
    public E remove(int index) {
        return getList(index).remove(getListIndex(index));
    }

    @Override
    public E set(int index, E element) {
        return getList(index).set(getListIndex(index), element);
    }

    @Override
    public int size() {
        return list1.size() + list2.size();
    }
}
