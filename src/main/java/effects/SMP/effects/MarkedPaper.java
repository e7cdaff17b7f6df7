package effects.SMP.effects;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * The crafted papers, the Withdraw Permission Token and the Refining Paper, are plain paper with a
 * name, one lore line and a plugin-namespaced marker. The marker alone tells them apart, so a
 * renamed item still counts. They stack like ordinary paper.
 */
final class MarkedPaper {

    private MarkedPaper() {}

    static ItemStack create(Plugin plugin, String markerKey, Component name, Component lore) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta  meta = item.getItemMeta();

        meta.displayName(name.decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(lore.decoration(TextDecoration.ITALIC, false)));
        meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, markerKey), PersistentDataType.BOOLEAN, true);

        item.setItemMeta(meta);
        return item;
    }

    static boolean isMarked(ItemStack item, Plugin plugin, String markerKey) {
        // As in isCrude, anything other than paper is rejected before the meta is read.
        if (item == null || item.getType() != Material.PAPER) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        return meta.getPersistentDataContainer().has(
                new NamespacedKey(plugin, markerKey), PersistentDataType.BOOLEAN);
    }
}
