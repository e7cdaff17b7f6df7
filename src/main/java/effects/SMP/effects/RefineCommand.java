/*
 * Sends /refine to RefineGUI.open when a player runs it. Any other sender, such as the console,
 * gets a red refusal and no GUI.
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
 * /refine — opens the refining GUI, which RefineGUIListener runs.
 */
public class RefineCommand implements CommandExecutor {

    /**
     * This must be the same RefineGUI that is later asked isRefineGUI, because only that
     * instance's map records the inventories its open() created.
     */
    private final RefineGUI refineGUI;

    public RefineCommand(RefineGUI refineGUI) {
        this.refineGUI = refineGUI;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {
        // Returning true in both branches stops Bukkit from printing the command's usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can refine.", NamedTextColor.RED));
            return true;
        }
        // open() shows the inventory first and records it after, so an earlier refine GUI is
        // closed while it is still tracked.
        refineGUI.open(player);
        return true;
    }
}
