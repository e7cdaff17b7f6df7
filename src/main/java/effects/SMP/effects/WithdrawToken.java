package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * The crafted permission that /withdraw takes from the player's main hand.
 */
public class WithdrawToken {

    /**
     * This name becomes part of stored item data. Renaming it makes existing tokens unreadable.
     */
    public static final String KEY_WITHDRAW = "is_withdraw_token";

    private WithdrawToken() {}

    public static ItemStack create(Plugin plugin) {
        return MarkedPaper.create(plugin, KEY_WITHDRAW,
                Component.text("Withdraw Permission Token", NamedTextColor.GOLD),
                Component.text("Hold this and use /withdraw to turn your effect into a token.",
                        NamedTextColor.GRAY));
    }

    public static boolean isWithdrawToken(ItemStack item, Plugin plugin) {
        return MarkedPaper.isMarked(item, plugin, KEY_WITHDRAW);
    }
}
