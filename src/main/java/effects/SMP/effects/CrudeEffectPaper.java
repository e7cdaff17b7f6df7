/*
 * Builds and reads single paper items that carry a player's effect and rarity as persistent data
 * and are flagged as crude. create writes the display name, the lore and three plugin-namespaced
 * keys. isCrude recognises such paper by the presence of the crude flag. The two getters read the
 * stored effect key and rarity back only after that check passes, and return null otherwise.
 */
package effects.SMP.effects;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class CrudeEffectPaper {

    /**
     * Key names under the plugin's namespace. create and the readers must use the same strings, or
     * papers already handed out stop being recognised.
     */
    public static final String KEY_EFFECT  = "crude_effect_type";
    public static final String KEY_RARITY  = "crude_effect_rarity";
    public static final String KEY_CRUDE   = "is_crude";

    private CrudeEffectPaper() {}

    public static ItemStack create(PlayerEffectData data, Plugin plugin) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta  meta = item.getItemMeta();

        RarityType rarity     = data.getRarity();
        NamedTextColor color  = colorFor(rarity);

        meta.displayName(Component.text("Crude Effect Paper", NamedTextColor.DARK_GRAY)
                .decoration(TextDecoration.ITALIC, false));

        meta.lore(List.of(
                Component.text("Effect: " + data.getEffectDisplayName(), NamedTextColor.WHITE)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Rarity: " + rarity.getDisplayName(), color)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Status: Crude (Unrefined)", NamedTextColor.RED)
                        .decoration(TextDecoration.ITALIC, false),
                Component.empty(),
                Component.text("Use /refine to make this usable.", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false)
        ));

        // A stack size of 1 keeps each paper as its own item, so identical papers never merge into
        // one stack.
        meta.setMaxStackSize(1);

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Only the key path is stored, without its namespace; for example, "speed" for
        // minecraft:speed. Readers must add the namespace back.
        pdc.set(new NamespacedKey(plugin, KEY_EFFECT), PersistentDataType.STRING,
                data.getEffectType().getKey().getKey());
        pdc.set(new NamespacedKey(plugin, KEY_RARITY), PersistentDataType.STRING,
                rarity.name());
        pdc.set(new NamespacedKey(plugin, KEY_CRUDE), PersistentDataType.BOOLEAN, true);

        item.setItemMeta(meta);
        return item;
    }

    public static boolean isCrude(ItemStack item, Plugin plugin) {
        // Only the flag's presence is checked, not its value, and only on paper items.
        if (item == null || item.getType() != Material.PAPER) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        return meta.getPersistentDataContainer().has(
                new NamespacedKey(plugin, KEY_CRUDE), PersistentDataType.BOOLEAN);
    }

    public static String getEffectKey(ItemStack item, Plugin plugin) {
        if (!isCrude(item, plugin)) return null;
        return item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, KEY_EFFECT), PersistentDataType.STRING);
    }

    public static RarityType getRarity(ItemStack item, Plugin plugin) {
        if (!isCrude(item, plugin)) return null;
        String val = item.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, KEY_RARITY), PersistentDataType.STRING);
        if (val == null) return null;
        // A stored name that matches no RarityType constant yields null instead of an exception.
        try { return RarityType.valueOf(val); } catch (IllegalArgumentException e) { return null; }
    }

    private static NamedTextColor colorFor(RarityType rarity) {
        // The switch has no default branch, so it compiles only while it covers every RarityType
        // constant; a new rarity needs a colour added here.
        return switch (rarity) {
            case COMMON    -> NamedTextColor.GRAY;
            case RARE      -> NamedTextColor.BLUE;
            case CURSED    -> NamedTextColor.RED;
            case LEGENDARY -> NamedTextColor.GOLD;
        };
    }
}
