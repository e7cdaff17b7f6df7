/*
 * Handles /reroll for players. EffectManager.rerollEffect swaps the live effect and returns the
 * new one, and the result is then copied into DataManager so the saved record matches what the
 * player holds. A null result means no free type was left: the saved effect is cleared and the
 * player is told to retry later.
 */
package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /reroll — trades the player's effect, if any, for a new random one.
 */
public class RerollCommand implements CommandExecutor {

    private final EffectManager effectManager;
    private final DataManager   dataManager;

    public RerollCommand(EffectManager effectManager, DataManager dataManager) {
        this.effectManager = effectManager;
        this.dataManager   = dataManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can reroll.", NamedTextColor.RED));
            return true;
        }

        // The roll happens before any save, so the stored record is always written from the effect
        // actually granted.
        PlayerEffectData data = effectManager.rerollEffect(player);
        if (data != null) {
            // The save is keyed by UUID, the same key clearEffect uses in the other branch.
            dataManager.saveEffect(player.getUniqueId(), data);
            player.sendMessage(Component.text(
                    "You have received: " + data.getFullDisplayName()
                            + " (Rarity: " + data.getRarity().getDisplayName() + ")",
                    NamedTextColor.AQUA));
        } else {
            // rerollEffect removed the old effect before it found nothing, so the saved one goes too.
            dataManager.clearEffect(player.getUniqueId());
            // The player has no effect now, so a later /reroll starts from nothing rather than
            // swapping.
            player.sendMessage(Component.text(
                    "All effects are currently taken. Use /reroll when a slot opens!",
                    NamedTextColor.RED));
        }
        // True on every path, so Bukkit never adds its usage message to these replies.
        return true;
    }
}
