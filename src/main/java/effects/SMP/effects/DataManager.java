/*
 * Persists each player's effect and bounty to a YAML file in the plugin folder, and rebuilds
 * in-memory state from it. Entries live under players.<uuid>, with effect, rarity and bounty keys.
 * Each setter changes the loaded configuration and then writes the whole file at once. restoreAll
 * reads every entry back and hands it to EffectManager and BountyManager.
 */
package effects.SMP.effects;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public class DataManager {

    private static final String FILE_NAME = "data.yml";

    private final Plugin plugin;
    private final File dataFile;
    private FileConfiguration data;

    public DataManager(Plugin plugin) {
        this.plugin   = plugin;
        this.dataFile = new File(plugin.getDataFolder(), FILE_NAME);
        // Loading in the constructor gives data a value before any setter or restoreAll can run.
        load();
    }

    public void load() {
        // The folder and an empty file are created first so saves have a place to write; an empty
        // file loads as an empty configuration.
        if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create data.yml", e);
            }
        }
        data = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void save() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save data.yml", e);
        }
    }

    public void saveEffect(UUID uuid, PlayerEffectData effectData) {
        String base = path(uuid);
        // Stores the effect key without its namespace and the rarity by enum name. restoreAll
        // reverses both with NamespacedKey.minecraft and valueOf.
        data.set(base + ".effect", effectData.getEffectType().getKey().getKey());
        data.set(base + ".rarity", effectData.getRarity().name());
        save();
    }

    public void clearEffect(UUID uuid) {
        String base = path(uuid);
        // Setting a path to null removes the key, so restoreAll treats the effect as absent.
        data.set(base + ".effect", null);
        data.set(base + ".rarity", null);
        save();
    }

    public void saveBounty(UUID uuid, int bounty) {
        data.set(path(uuid) + ".bounty", bounty);
        save();
    }

    public void clearBounty(UUID uuid) {
        // The bounty is set to 0 rather than removed; restoreAll skips values of 0 or less.
        data.set(path(uuid) + ".bounty", 0);
        save();
    }

    public void restoreAll(EffectManager effectManager, BountyManager bountyManager) {
        ConfigurationSection players = data.getConfigurationSection("players");
        if (players == null) return;

        for (String uuidStr : players.getKeys(false)) {
            UUID uuid;
            try {
                // Keys that are not valid UUIDs are skipped instead of stopping the whole restore.
                uuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                continue;
            }

            ConfigurationSection section = players.getConfigurationSection(uuidStr);
            if (section == null) continue;

            String effectKey = section.getString("effect");
            String rarityStr = section.getString("rarity");

            if (effectKey != null && rarityStr != null) {
                @SuppressWarnings("deprecation")
                PotionEffectType type = Registry.EFFECT.get(NamespacedKey.minecraft(effectKey));
                RarityType rarity;
                try {
                    rarity = RarityType.valueOf(rarityStr);
                } catch (IllegalArgumentException e) {
                    rarity = null;
                }

                if (type != null && rarity != null) {
                    // The amplifier is recomputed from rarity rather than stored, using the same
                    // mapping as EffectManager: COMMON 1, RARE 2, others 3.
                    int amplifier = amplifierFor(rarity);
                    PlayerEffectData ed = new PlayerEffectData(type, rarity, amplifier);
                    // restoreFromData only records the entry and marks its type as used. The
                    // potion itself is applied here only to players who are already online.
                    effectManager.restoreFromData(uuid, ed);
                    
                    Player online = Bukkit.getPlayer(uuid);
                    if (online != null) effectManager.reApplyEffect(online);
                }
            }

            int bounty = section.getInt("bounty", 0);
            if (bounty > 0) {
                bountyManager.restoreStreak(uuid, bounty);
            }
        }
    }

    private String path(UUID uuid) {
        return "players." + uuid.toString();
    }

    private int amplifierFor(RarityType rarity) {
        return switch (rarity) {
            case COMMON -> 1;
            case RARE -> 2;
            default -> 3;
        };
    }
}
