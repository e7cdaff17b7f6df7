package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * /withdraw — with a Withdraw Permission Token in the main hand, turns the player's effect into a
 * withdrawn Effect Token. The type stays out of random rolls until that token is used.
 */
public class WithdrawCommand implements CommandExecutor {

    private final EffectManager effectManager;
    private final DataManager   dataManager;
    private final Plugin        plugin;

    public WithdrawCommand(EffectManager effectManager, DataManager dataManager, Plugin plugin) {
        this.effectManager = effectManager;
        this.dataManager   = dataManager;
        this.plugin        = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can withdraw an effect.", NamedTextColor.RED));
            return true;
        }
        if (!effectManager.hasEffect(player)) {
            player.sendMessage(Component.text("You have no effect to withdraw.", NamedTextColor.RED));
            return true;
        }
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (!WithdrawToken.isWithdrawToken(hand, plugin)) {
            player.sendMessage(Component.text(
                    "Hold a Withdraw Permission Token in your main hand.", NamedTextColor.RED));
            return true;
        }

        // The hand item is the inventory's own stack, so lowering its amount takes one token.
        hand.setAmount(hand.getAmount() - 1);
        PlayerEffectData data = effectManager.withdrawEffect(player);
        // The saved copy goes too, so a restart cannot hand the effect back beside its token.
        dataManager.clearEffect(player.getUniqueId());

        CraftingListener.give(player, EffectToken.create(data, plugin, player.getUniqueId(), true));
        player.sendMessage(Component.text(
                "Your " + data.getFullDisplayName() + " effect was withdrawn into a token.",
                NamedTextColor.GREEN));
        return true;
    }
}
