/*
 * Handles the chaos command by flipping the shared ChaosManager on or off and telling the sender
 * the resulting state; it does no permission or sender-type check of its own and always returns
 * true.
 */
package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class ChaosCommand implements CommandExecutor {

    private final ChaosManager chaosManager;

    public ChaosCommand(ChaosManager chaosManager) {
        this.chaosManager = chaosManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {
        chaosManager.toggle();
        // Every state other than OFF, whether CALM, CHAOS or COOLDOWN, is reported as ON.
        String status = (chaosManager.getState() == ChaosManager.ChaosState.OFF) ? "OFF" : "ON";
        sender.sendMessage(Component.text("Chaos system toggled: " + status, NamedTextColor.YELLOW));
        return true;
    }
}
