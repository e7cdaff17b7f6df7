package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Applies an Effect Token when a player right-clicks with it.
 */
public class TokenListener implements Listener {

    private final EffectManager effectManager;
    private final Plugin        plugin;

    public TokenListener(EffectManager effectManager, Plugin plugin) {
        this.effectManager = effectManager;
        this.plugin        = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onTokenUse(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR
                && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = event.getItem();
        if (!EffectToken.isToken(item, plugin)) return;

        // The token is never used as plain paper, even when it is refused below.
        event.setCancelled(true);
        Player player = event.getPlayer();

        if (effectManager.hasEffect(player)) {
            player.sendMessage(Component.text(
                    "You already have an effect. Withdraw it before applying a token.",
                    NamedTextColor.RED));
            return;
        }

        // The token stores only the key path, so it is rebuilt in the minecraft namespace.
        PotionEffectType type   = Registry.EFFECT.get(
                NamespacedKey.minecraft(EffectToken.getEffectKey(item, plugin)));
        RarityType       rarity = EffectToken.getRarity(item, plugin);
        if (type == null || rarity == null) {
            player.sendMessage(Component.text("This Effect Token is invalid.", NamedTextColor.RED));
            return;
        }

        // A withdrawn token's type is held back for that token alone, so only other tokens are
        // refused while the type is in use.
        if (!EffectToken.isWithdrawn(item, plugin) && effectManager.isEffectInUse(type)) {
            player.sendMessage(Component.text(
                    "That effect is already in use by another player.", NamedTextColor.RED));
            return;
        }

        PlayerEffectData data = new PlayerEffectData(type, rarity, effectManager.amplifierFor(rarity));
        effectManager.applyFromToken(player, data);
        // The event's item is the stack in hand, so lowering its amount uses the token up.
        item.setAmount(item.getAmount() - 1);

        player.sendMessage(Component.text(
                "You have received: " + data.getFullDisplayName()
                        + " (Rarity: " + rarity.getDisplayName() + ")",
                NamedTextColor.AQUA));
    }
}
