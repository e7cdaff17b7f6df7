package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * The crafted paper that /refine uses up, one per Crude Effect Paper refined.
 */
public class RefiningPaper {

    /**
     * This name becomes part of stored item data. Renaming it makes existing papers unreadable.
     */
    public static final String KEY_REFINING = "is_refining_paper";

    private RefiningPaper() {}

    public static ItemStack create(Plugin plugin) {
        return MarkedPaper.create(plugin, KEY_REFINING,
                Component.text("Refining Paper", NamedTextColor.AQUA),
                Component.text("Used in /refine to turn a Crude Effect Paper into an Effect Token.",
                        NamedTextColor.GRAY));
    }

    public static boolean isRefiningPaper(ItemStack item, Plugin plugin) {
        return MarkedPaper.isMarked(item, plugin, KEY_REFINING);
    }
}
