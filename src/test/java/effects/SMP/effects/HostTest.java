package effects.SMP.effects;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the stand-in server in a fresh folder and loads the plug-in from plugin.yml, as the real
 * server does, with short ways to drive and read it.
 */
abstract class HostTest {

    @TempDir
    File folder;

    Server     server;
    JavaPlugin plugin;

    /** A server on the folder with the plug-in loaded but not yet enabled; a second call restarts. */
    void load() throws Exception {
        server = new Server(folder);
        plugin = server.load();
    }

    void start() throws Exception {
        load();
        server.enable();
    }

    /** Before enabling: the player is online with this effect saved, so enabling restores it. */
    Player withEffect(String name, PotionEffectType type, RarityType rarity) {
        Player player = server.join(name);
        new DataManager(plugin).saveEffect(player.getUniqueId(), new PlayerEffectData(type, rarity, 0));
        return player;
    }

    File dataFile() {
        return new File(plugin.getDataFolder(), "data.yml");
    }

    String saved(Player player, String field) {
        return YamlConfiguration.loadConfiguration(dataFile())
                .getString("players." + player.getUniqueId() + "." + field);
    }

    static PotionEffectType type(String key) {
        return Registry.EFFECT.get(NamespacedKey.minecraft(key));
    }

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    static int count(Player player, Material material) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(item -> item.getType() == material).mapToInt(ItemStack::getAmount).sum();
    }
}
