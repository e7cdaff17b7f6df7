// Stand-in for the Paper API, not the real server: whoever runs a command or receives a message.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    void sendMessage(Component message);
}
