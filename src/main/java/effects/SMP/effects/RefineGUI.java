package effects.SMP.effects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Opens and tracks each player's refining inventory. RefineGUIListener reads its slots: 10 closes,
 * 11 holds the Crude Effect Paper, 12 the Refining Paper, and 13 refines.
 */
public class RefineGUI {

    private final Map<UUID, Inventory> openGUIs = new HashMap<>();

    /**
     * The GUI needs nothing from the plugin: the listener tells its slots apart by position.
     */
    public RefineGUI(Plugin plugin) {
    }

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(player, 27,
                Component.text("Refine Effect", NamedTextColor.DARK_PURPLE));
        inv.setItem(10, button(Material.BARRIER, "Close", NamedTextColor.RED));
        inv.setItem(13, button(Material.ANVIL, "Refine", NamedTextColor.GREEN));

        // Opening closes whatever GUI was open, and its close hands back that GUI's inputs while
        // it is still tracked. Only then is the new one recorded.
        player.openInventory(inv);
        openGUIs.put(player.getUniqueId(), inv);
    }

    public boolean isRefineGUI(Inventory inventory) {
        return inventory != null && openGUIs.containsValue(inventory);
    }

    public void remove(UUID uuid) {
        openGUIs.remove(uuid);
    }

    private ItemStack button(Material material, String name, NamedTextColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta  meta = item.getItemMeta();
        meta.displayName(Component.text(name, color).decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        return item;
    }
}
