/*
 * Keeps a LinkedHashMap alongside two side maps that give each put a running index, so values can
 * be read by position. put writes the index maps before storing the value. clear resets all three
 * maps and the counter together. remove is refused because it would leave the index maps pointing
 * at a missing key.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link java.util.LinkedHashMap} that also records the insertion index of each key,
 * so values can be looked up by position.
 */
class IndexedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private final Map<Integer, K> indexToKey = new LinkedHashMap<Integer, K>();
    private final Map<K, Integer> keyToIndex = new LinkedHashMap<K, Integer>();
    /**
     * Only grows between clears. A repeated put of the same key takes a new index, while the old
     * index still maps to that key.
     */
    private int nextIndex = 0;

    @Override
    public void clear() {
        super.clear();
        nextIndex = 0;
        indexToKey.clear();
        keyToIndex.clear();
    }

    @Override
    public V put(K key, V value) {
        indexToKey.put(nextIndex, key);
        keyToIndex.put(key, nextIndex);
        nextIndex++;
        return super.put(key, value);
    }

    int indexOf(K key) {
        // Unboxes the stored Integer, so a key that was never put throws NullPointerException.
        return keyToIndex.get(key);
    }

    V getByIndex(int index) {
        // An unknown index gives a null key, so the lookup returns null unless a null key was
        // stored.
        return get(indexToKey.get(index));
    }

    @Override
    public V remove(Object key) {
        throw new UnsupportedOperationException("IndexedLinkedHashMap is put/clear only");
    }
}
