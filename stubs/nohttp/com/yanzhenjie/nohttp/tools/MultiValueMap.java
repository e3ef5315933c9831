// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** An insertion-ordered map from a key to all the values added under it. */
public class MultiValueMap<K, V> extends LinkedHashMap<K, List<V>> {

    private static final long serialVersionUID = 1L;

    public void add(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>(1);
            put(key, values);
        }
        values.add(value);
    }

    public void addAll(MultiValueMap<? extends K, ? extends V> other) {
        for (K key : other.keySet()) {
            for (V value : other.get(key)) add(key, value);
        }
    }
}
