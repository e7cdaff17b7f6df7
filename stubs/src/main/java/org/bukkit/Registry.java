// Stand-in for the Paper API, not the real server: looks up game types by their key.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.potion.PotionEffectType;

public final class Registry<T extends Keyed> {

    public static final Registry<PotionEffectType> EFFECT = new Registry<>(PotionEffectType.values());

    private final Map<NamespacedKey, T> byKey = new HashMap<>();

    private Registry(T[] values) {
        for (T value : values) byKey.put(value.getKey(), value);
    }

    /** Null for a key that names nothing. */
    public T get(NamespacedKey key) { return byKey.get(key); }
}
