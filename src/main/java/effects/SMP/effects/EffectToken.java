/*
 * Builds and reads back Effect Token items: single-stacking paper whose name, lore and optional
 * glint come from the effect's rarity, and whose effect, rarity, optional owner and withdrawn flag
 * sit in the item's persistent data container. Every key is namespaced with the given plugin, so
 * readers must pass the same plugin that created the item. Each getter first runs isToken, so any
 * item that is not paper or lacks the effect entry reads as null or false rather than throwing.
 */
package effects.SMP.effects;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * Utility class to create and identify Effect Token items.
 *
 * PDC structure:
 *   effect_type      (STRING)  — PotionEffectType key
 *   effect_rarity    (STRING)  — RarityType name
 *   effect_owner     (STRING)  — UUID of original owner, if any
 *   effect_withdrawn (BOOLEAN) — present only on withdrawn tokens
 */
public class EffectToken {

    /**
     * Short key names only; each use wraps them in a NamespacedKey of the calling plugin, so the
     * stored key is the plugin's namespace plus this string.
     */
    public static final String KEY_EFFECT = "effect_type";
    public static final String KEY_RARITY  = "effect_rarity";
    public static final String KEY_OWNER   = "effect_owner";

    /**
     * Only the presence of this entry is ever checked; the stored true value itself is never read.
     */
    public static final String KEY_WITHDRAWN = "effect_withdrawn";

    private EffectToken() {}

    /**
     * Makes an ordinary, non-withdrawn token; owner may be null.
     */
    public static ItemStack create(PlayerEffectData data, Plugin plugin, UUID owner) {
        return create(data, plugin, owner, false);
    }

    /**
     * data and its rarity must be non-null, since colorFor switches on the rarity. The lore reads
     * "Status: Usable" whether or not withdrawn is set; the withdrawn flag is visible only through
     * the data container.
     */
    public static ItemStack create(PlayerEffectData data, Plugin plugin, UUID owner, boolean withdrawn) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta  meta = item.getItemMeta();

        RarityType rarity     = data.getRarity();
        NamedTextColor color  = colorFor(rarity);

        meta.displayName(Component.text(rarity.getDisplayName() + " Effect Token", color)
                .decoration(TextDecoration.ITALIC, false));

        meta.lore(List.of(
                Component.text("Effect: " + data.getEffectDisplayName(), NamedTextColor.WHITE)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Rarity: " + rarity.getDisplayName(), color)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Status: Usable", NamedTextColor.GREEN)
                        .decoration(TextDecoration.ITALIC, false),
                Component.empty(),
                Component.text("Right-click to apply this effect.", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false)
        ));

        // The enchantment exists only to give the item a glint; HIDE_ENCHANTS keeps it out of the
        // tooltip, and the true argument lets the level bypass vanilla limits.
        if (rarity == RarityType.LEGENDARY) {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        // A stack size of 1 keeps every token separate even when two carry identical data.
        meta.setMaxStackSize(1);

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Only the key part is stored, without its namespace: for minecraft:speed this is "speed",
        // so readers must add the namespace back before a registry lookup.
        pdc.set(new NamespacedKey(plugin, KEY_EFFECT), PersistentDataType.STRING,
                data.getEffectType().getKey().getKey());
        pdc.set(new NamespacedKey(plugin, KEY_RARITY), PersistentDataType.STRING,
                rarity.name());
        // The owner entry is left out when owner is null, as for refined tokens, and getOwner then
        // returns null.
        if (owner != null)
            pdc.set(new NamespacedKey(plugin, KEY_OWNER), PersistentDataType.STRING,
                    owner.toString());

        if (withdrawn)
            pdc.set(new NamespacedKey(plugin, KEY_WITHDRAWN), PersistentDataType.BOOLEAN, true);

        item.setItemMeta(meta);
        return item;
    }

    /**
     * A token is recognised solely by being paper and having the effect string; rarity, owner and
     * withdrawn entries are not required.
     */
    public static boolean isToken(ItemStack item, Plugin plugin) {
        if (item == null || item.getType() != Material.PAPER) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        return meta.getPersistentDataContainer()
                .has(new NamespacedKey(plugin, KEY_EFFECT), PersistentDataType.STRING);
    }

    public static String getEffectKey(ItemStack item, Plugin plugin) {
        if (!isToken(item, plugin)) return null;
        return item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, KEY_EFFECT), PersistentDataType.STRING);
    }

    /**
     * Returns null when the rarity entry is missing or holds a name that matches no RarityType
     * constant, instead of letting valueOf throw.
     */
    public static RarityType getRarity(ItemStack item, Plugin plugin) {
        if (!isToken(item, plugin)) return null;
        String val = item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, KEY_RARITY), PersistentDataType.STRING);
        if (val == null) return null;
        try {
            return RarityType.valueOf(val);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A missing or malformed owner string gives null, so unowned tokens and unreadable ones look
     * the same to callers.
     */
    public static UUID getOwner(ItemStack item, Plugin plugin) {
        if (!isToken(item, plugin)) return null;
        String val = item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, KEY_OWNER), PersistentDataType.STRING);
        if (val == null) return null;
        try {
            return UUID.fromString(val);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * True only for tokens created with withdrawn set, because that is the only path that writes
     * this key.
     */
    public static boolean isWithdrawn(ItemStack item, Plugin plugin) {
        if (!isToken(item, plugin)) return false;
        return item.getItemMeta().getPersistentDataContainer()
                .has(new NamespacedKey(plugin, KEY_WITHDRAWN), PersistentDataType.BOOLEAN);
    }

    /**
     * Each of the four rarities maps to one color; a null rarity would throw here.
     */
    private static NamedTextColor colorFor(RarityType rarity) {
        return switch (rarity) {
            case COMMON    -> NamedTextColor.GRAY;
            case RARE      -> NamedTextColor.BLUE;
            case CURSED    -> NamedTextColor.RED;
            case LEGENDARY -> NamedTextColor.GOLD;
        };
    }
}
