package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /bh — toggles gamemode between Survival and Creative, only if the player
 * has the 'effects.gamemode' permission. Non-permitted senders see
 * "Unknown command" (red).
 */
public class BHCommand implements CommandExecutor {

    private static final String UNKNOWN_CMD = "Unknown command";
    private static final String TOGGLED_MSG = "Gamemode toggled.";

    @Override
    public boolean onCommand(
            @NotNull CommandSender sender,
            @NotNull Command command,
            @NotNull String label,
            @NotNull String[] args) {

        // Non-players get the same red reply as unpermitted players. Returning true marks the
        // command handled, so Bukkit adds no usage message.
        if (!(sender instanceof Player)) {
            // Console or non-player: show unknown
            sender.sendMessage(Component.text(UNKNOWN_CMD, NamedTextColor.RED));
            return true;
        }

        Player player = (Player) sender;

        // The reply matches the non-player one, so the command looks absent to anyone without
        // 'effects.gamemode'.
        if (!player.hasPermission("effects.gamemode")) {
            // Show "Unknown command" as if the command didn't exist
            player.sendMessage(Component.text(UNKNOWN_CMD, NamedTextColor.RED));
            return true;
        }

        // Toggle: SURVIVAL → CREATIVE, anything else → SURVIVAL
        GameMode current = player.getGameMode();
        // Adventure and Spectator also go to Survival. Only Survival leads to Creative.
        GameMode next = (current == GameMode.SURVIVAL) ? GameMode.CREATIVE : GameMode.SURVIVAL;
        player.setGameMode(next);

        player.sendMessage(Component.text(TOGGLED_MSG, NamedTextColor.GREEN));
        return true;
    }
}
