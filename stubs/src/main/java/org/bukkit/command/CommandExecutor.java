// Stand-in for the Paper API, not the real server.
package org.bukkit.command;

public interface CommandExecutor {

    /** label is the name typed and args the words after it. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
