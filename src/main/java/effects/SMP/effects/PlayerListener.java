/*
 * Handles joins and deaths for effects and bounties. On join every player is registered with
 * bounty tracking; first-time players get a random effect saved at once, returning players get
 * theirs re-applied. On death the victim's effect is read, then removed from memory and storage;
 * if there was one, a PvP kill drops an owned Effect Token and any other death drops a Crude
 * Effect Paper. The kill or death is then reported to the bounty manager either way.
 */
package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {

    private final EffectManager effectManager;
    private final BountyManager bountyManager;
    private final DataManager   dataManager;
    private final Plugin        plugin;

    public PlayerListener(EffectManager effectManager, BountyManager bountyManager,
                          DataManager dataManager, Plugin plugin) {
        this.effectManager = effectManager;
        this.bountyManager = bountyManager;
        this.dataManager   = dataManager;
        this.plugin        = plugin;
    }

    // ---------------------------------------------------------------
    // onPlayerJoin
    // ---------------------------------------------------------------
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Runs for every join, new or returning, before any effect handling.
        bountyManager.addPlayer(player);

        // hasPlayedBefore is false only on a player's very first join to the server.
        if (!player.hasPlayedBefore()) {
            // A null result means no effect could be assigned; the message treats this as every
            // effect being taken.
            PlayerEffectData data = effectManager.assignRandomEffect(player);
            if (data != null) {
                // Saved immediately so the new effect survives a crash before the next auto-save.
                dataManager.saveEffect(player.getUniqueId(), data);

                player.sendMessage(Component.text(
                        "Welcome! You have been given your first random effect!",
                        NamedTextColor.GREEN));
                player.sendMessage(Component.text(
                        "You have received: " + data.getFullDisplayName()
                                + " (Rarity: " + data.getRarity().getDisplayName() + ")",
                        NamedTextColor.AQUA));
            } else {
                player.sendMessage(Component.text(
                        "Welcome! All effects are currently taken. Use /reroll when a slot opens!",
                        NamedTextColor.RED));
            }
        } else {
            // Returning players keep their previous effect, which is applied again rather than
            // re-rolled.
            effectManager.reApplyEffect(player);
        }
    }

    // ---------------------------------------------------------------
    // onPlayerDeath
    // ---------------------------------------------------------------
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // The data is read before removeEffect so the drop below can still be built from it.
        PlayerEffectData victimData = effectManager.getPlayerData(victim);
        effectManager.removeEffect(victim);
        dataManager.clearEffect(victim.getUniqueId());

        if (victimData != null) {
            // Killed by another player: drop a full Effect Token.
            // Any other death: drop a Crude Effect Paper instead.
            boolean pvpKill = (killer != null && !killer.equals(victim));

            if (pvpKill) {
                // The victim is recorded as the token's owner.
                ItemStack token = EffectToken.create(victimData, plugin, victim.getUniqueId());
                victim.getWorld().dropItemNaturally(victim.getLocation(), token);

                killer.sendMessage(Component.text(
                        "\u2694 " + victim.getName() + " dropped a "
                                + victimData.getRarity().getDisplayName() + " Effect Token!",
                        NamedTextColor.GOLD));

                bountyManager.onPlayerKill(killer, victim);
            } else {
                ItemStack crude = CrudeEffectPaper.create(victimData, plugin);
                victim.getWorld().dropItemNaturally(victim.getLocation(), crude);

                bountyManager.onPlayerDeath(victim);
            }

        } else {
            // No effect data — just record the death for bounty tracking
            if (killer != null && !killer.equals(victim)) {
                bountyManager.onPlayerKill(killer, victim);
            } else {
                bountyManager.onPlayerDeath(victim);
            }
        }
    }
}
