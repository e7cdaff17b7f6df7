// Stand-in for the Paper API, not the real server: what a running plug-in tells about itself.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    String getName();

    File getDataFolder();

    Logger getLogger();
}
