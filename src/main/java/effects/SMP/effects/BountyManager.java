package effects.SMP.effects;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Tracks kill streaks as bounties and shows them on a sidebar scoreboard.
 * A streak of n pays out tier n to whoever kills that player:
 *  0  → (nothing)
 *  1  → 5 wood
 *  2  → 10 wood
 *  3  → 32 cobblestone
 *  4  → 1 iron
 *  5  → 5 iron
 *  6  → 20 iron
 *  7  → 1 diamond
 *  8  → 5 diamonds
 *  9  → 20 diamonds
 * 10  → 1 diamond block
 * 11  → 2 diamond blocks
 * 12  → 10 netherite (maximum streak)
 */
public class BountyManager {

    private record BountyTier(Material material, int amount, String display) {}

    private static final List<BountyTier> TIERS = List.of(
        new BountyTier(Material.OAK_LOG, 5, "5 Wood"),
        new BountyTier(Material.OAK_LOG, 10, "10 Wood"),
        new BountyTier(Material.COBBLESTONE, 32, "32 Cobblestone"),
        new BountyTier(Material.IRON_INGOT, 1, "1 Iron"),
        new BountyTier(Material.IRON_INGOT, 5, "5 Iron"),
        new BountyTier(Material.IRON_INGOT, 20, "20 Iron"),
        new BountyTier(Material.DIAMOND, 1, "1 Diamond"),
        new BountyTier(Material.DIAMOND, 5, "5 Diamonds"),
        new BountyTier(Material.DIAMOND, 20, "20 Diamonds"),
        new BountyTier(Material.DIAMOND_BLOCK, 1, "1 Diamond Block"),
        new BountyTier(Material.DIAMOND_BLOCK, 2, "2 Diamond Blocks"),
        new BountyTier(Material.NETHERITE_INGOT, 10, "10 Netherite")
    );

    private final Scoreboard board;
    private final Objective objective;
    private final Map<UUID, Integer> killStreak = new HashMap<>();
    private final DataManager dataManager;
    private UUID mostWanted = null;

    public BountyManager(Plugin plugin, DataManager dataManager) {
        this.dataManager = dataManager;
        board = Bukkit.getScoreboardManager().getNewScoreboard();
        objective = board.registerNewObjective("bounty", Criteria.DUMMY,
                Component.text("⚔ Bounty Board", NamedTextColor.GOLD));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    /** Restore a player's streak from save, replacing any in-memory value. */
    public void restoreStreak(UUID uuid, int streak) {
        // Streaks are expected in 0..TIERS.size(). Positive values are used as TIERS.get(streak -
        // 1) when the board is drawn.
        killStreak.put(uuid, streak);
        updateMostWanted();
        updateScoreboard();
    }

    /** Returns the full in-memory streak map (used on plugin disable). */
    public java.util.Map<UUID, Integer> getAllStreaks() {
        // This is a read-only view, not a copy, so later streak changes show through it.
        return java.util.Collections.unmodifiableMap(killStreak);
    }

    public void addPlayer(Player player) {
        // Attach the bounty scoreboard
        player.setScoreboard(board);
        updateScoreboard();
    }

    public void onPlayerKill(Player killer, Player victim) {
        // 1. Claim victim's bounty
        int victimStreak = killStreak.getOrDefault(victim.getUniqueId(), 0);
        if (victimStreak > 0) {
            // TIERS is indexed by streak - 1, so streak 1 pays TIERS[0] (5 wood) and streak 12
            // pays the netherite tier.
            BountyTier tier = TIERS.get(victimStreak - 1);
            // The bounty is paid before the victim's streak is reset in step 3, because the reset
            // would zero the value read here.
            giveItems(killer, tier.material, tier.amount);
            killer.sendMessage(Component.text(
                    "⚔ You collected " + victim.getName() + "'s bounty: " + tier.display + "!",
                    NamedTextColor.GOLD));
        }

        // 2. Advance killer's streak and persist
        int killerStreak = killStreak.getOrDefault(killer.getUniqueId(), 0);
        // Streaks stop at TIERS.size() (12). Later kills leave a maxed streak unchanged and send
        // no message.
        if (killerStreak < TIERS.size()) {
            int newStreak = killerStreak + 1;
            killStreak.put(killer.getUniqueId(), newStreak);
            dataManager.saveBounty(killer.getUniqueId(), newStreak);
            // TIERS.get(killerStreak) is the tier for newStreak, since newStreak - 1 ==
            // killerStreak. For example, old 2 becomes new 3 and shows "32 Cobblestone".
            killer.sendMessage(Component.text("⬆ Your bounty is now: " + TIERS.get(killerStreak).display, NamedTextColor.YELLOW));
        }

        // 3. Reset victim's streak
        killStreak.put(victim.getUniqueId(), 0);
        dataManager.clearBounty(victim.getUniqueId());
        updateMostWanted();
        updateScoreboard();
    }

    public void onPlayerDeath(Player victim) {
        killStreak.put(victim.getUniqueId(), 0);
        dataManager.clearBounty(victim.getUniqueId());
        updateMostWanted();
        updateScoreboard();
    }

    public int getStreak(Player p) {
        return killStreak.getOrDefault(p.getUniqueId(), 0);
    }

    /** Removes Glowing effect from the most wanted player. Called on plugin disable. */
    public void cleanup() {
        if (mostWanted != null) {
            Player p = Bukkit.getPlayer(mostWanted);
            if (p != null) p.removePotionEffect(PotionEffectType.GLOWING);
        }
    }

    // ================================================================
    //  Most Wanted (highest streak > 0 gets Glowing)
    // ================================================================

    private void updateMostWanted() {
        // Only positive streaks qualify, so an all-zero map clears Most Wanted. On a tie, the
        // first of the tied entries in HashMap iteration order wins.
        UUID newMostWanted = killStreak.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .max(java.util.Map.Entry.comparingByValue())
                .map(java.util.Map.Entry::getKey)
                .orElse(null);

        // Remove glowing from the previous most wanted if it changed
        if (mostWanted != null && !mostWanted.equals(newMostWanted)) {
            Player old = Bukkit.getPlayer(mostWanted);
            if (old != null) old.removePotionEffect(PotionEffectType.GLOWING);
        }

        UUID previous = mostWanted;
        mostWanted = newMostWanted;

        // Apply glowing to the new most wanted
        if (mostWanted != null) {
            Player mw = Bukkit.getPlayer(mostWanted);
            if (mw != null) {
                // The duration of Integer.MAX_VALUE ticks lasts until it is removed. It has
                // amplifier 0, ambient true, particles hidden and the icon shown.
                mw.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING,
                        Integer.MAX_VALUE, 0, true, false, true));
                // The warning goes out once, when the player becomes Most Wanted.
                if (!mostWanted.equals(previous)) mw.sendMessage(Component.text("⚠ You are Most Wanted! You are visible to all players.",
                        NamedTextColor.RED));
            }
        }
    }

    // ================================================================
    //  Scoreboard Display
    // ================================================================

    private void updateScoreboard() {
        // Clear all existing lines
        for (String entry : new HashSet<>(board.getEntries())) {
            board.resetScores(entry);
        }

        // Show players with active bounties (streak > 0)
        List<java.util.Map.Entry<UUID, Integer>> sorted = killStreak.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .sorted(java.util.Map.Entry.<UUID, Integer>comparingByValue().reversed())
                .toList();

        for (int i = 0; i < sorted.size(); i++) {
            Player p = Bukkit.getPlayer(sorted.get(i).getKey());
            if (p == null) continue;
            int streak = sorted.get(i).getValue();
            String display = TIERS.get(streak - 1).display;
            String line = "§f" + p.getName() + " §7» §e" + display;
            // Scores count down from sorted.size(), so the highest streak sits on top of the
            // sidebar. With 3 bounties the scores are 3, 2, 1. Offline players are skipped but
            // still use up a score value.
            objective.getScore(line).setScore(sorted.size() - i);
        }
    }

    // ================================================================
    //  Give bounty items directly to player
    // ================================================================

    private void giveItems(Player player, Material mat, int amount) {
        int remaining = amount;
        while (remaining > 0) {
            // Each give gets at most one full stack. For example, 20 iron at max stack 64 is one
            // stack of 20. Whatever does not fit is dropped at the player's feet.
            int stack = Math.min(remaining, mat.getMaxStackSize());
            CraftingListener.give(player, new ItemStack(mat, stack));
            remaining -= stack;
        }
    }
}
