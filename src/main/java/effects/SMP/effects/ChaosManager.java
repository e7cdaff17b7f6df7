/*
 * Runs a once-per-second cycle that moves the server from a calm countdown into a chaos phase,
 * then a randomly timed cooldown, and back to calm, broadcasting progress along the way. enable
 * starts a single scheduler task whose run method decrements the shared countdown and dispatches
 * to the tick method for the current state. When countdown reaches zero, that tick method calls an
 * enter method that switches state and reloads countdown. Entering chaos rerolls every online
 * player's effect through EffectManager, and CombatListener reads isChaosActive to scale damage
 * and spawns.
 */
package effects.SMP.effects;

import java.util.List;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages the chaos cycle.
 *
 * State machine:
 *   OFF → (toggle) → CALM → CHAOS → COOLDOWN → CALM → ...
 *
 * Phase timers:
 *   CALM      : 600 seconds (10 minutes), counts down to chaos
 *   CHAOS     : 300 seconds (5 minutes), all rerolls, periodic debuffs
 *   COOLDOWN  : 600–900 seconds (10–15 minutes), occasional resting notice
 */
public class ChaosManager {

    // -------------------------------------------------------------------------
    //  State
    // -------------------------------------------------------------------------

    public enum ChaosState { OFF, CALM, CHAOS, COOLDOWN }

    /**
     * Phase lengths are in seconds because the task runs once every 20 game ticks.
     */
    private static final int CALM_SECONDS    = 600;
    private static final int CHAOS_SECONDS   = 300;
    /**
     * Both cooldown bounds are inclusive, because enterCooldown adds nextInt(301) to 600.
     */
    private static final int COOLDOWN_MIN    = 600;
    private static final int COOLDOWN_MAX    = 900;

    private static final List<PotionEffectType> DEBUFFS = List.of(
        PotionEffectType.SLOWNESS,
        PotionEffectType.WEAKNESS,
        PotionEffectType.POISON,
        PotionEffectType.BLINDNESS,
        PotionEffectType.HUNGER,
        PotionEffectType.NAUSEA
    );

    // -------------------------------------------------------------------------
    //  Fields
    // -------------------------------------------------------------------------

    private final Plugin plugin;
    private final EffectManager effectManager;
    private final Random random = new Random();

    private ChaosState state    = ChaosState.OFF;
    /**
     * Seconds left in the current phase, decremented at the start of each tick before the phase
     * handler looks at it.
     */
    private int        countdown = 0;
    /**
     * Seconds since the chaos phase began; enterChaos resets it to 0, so debuffs land at 30, 60
     * and so on up to 300.
     */
    private int debuffTick = 0;

    /**
     * Kept so disable can cancel the timer; null while no timer is running.
     */
    private BukkitTask task = null;

    // -------------------------------------------------------------------------
    //  Constructor
    // -------------------------------------------------------------------------

    public ChaosManager(Plugin plugin, EffectManager effectManager) {
        this.plugin        = plugin;
        this.effectManager = effectManager;
    }

    // -------------------------------------------------------------------------
    //  Public control
    // -------------------------------------------------------------------------

    public ChaosState getState() { return state; }

    public boolean isChaosActive() { return state == ChaosState.CHAOS; }

    /** Toggle the whole chaos system on/off. */
    public void toggle() {
        if (state == ChaosState.OFF) {
            enable();
        } else {
            disable();
        }
    }

    public void enable() {
        // Guard so a second enable while running neither starts another timer nor restarts the
        // cycle.
        if (state != ChaosState.OFF) return;
        state = ChaosState.CALM;
        countdown = CALM_SECONDS;
        Bukkit.broadcast(Component.text("⚡ Chaos system enabled! Brace yourselves...", NamedTextColor.YELLOW));
        startTask();
    }

    public void disable() {
        state = ChaosState.OFF;
        // Cancelling here stops ticks at once; the run method's own OFF check also cancels the
        // timer if it is still scheduled.
        if (task != null) { task.cancel(); task = null; }
        Bukkit.broadcast(Component.text("⚡ Chaos system disabled.", NamedTextColor.GRAY));
    }

    // -------------------------------------------------------------------------
    //  Core tick loop (runs every second)
    // -------------------------------------------------------------------------

    private void startTask() {
        task = new BukkitRunnable() {
            @Override
            public void run() {
                if (state == ChaosState.OFF) { cancel(); return; }

                // Both counters move before dispatch, so a phase that starts at 600 first reads
                // 599, and the handler sees 0 on the tick that ends the phase.
                countdown--;
                debuffTick++;

                switch (state) {
                    case CALM    -> tickCalm();
                    case CHAOS   -> tickChaos();
                    case COOLDOWN -> tickCooldown();
                    default -> { }
                }
            }
        }.runTaskTimer(plugin, 20L, 20L); // every second
    }

    // -------------------------------------------------------------------------
    //  CALM phase — countdown to chaos
    // -------------------------------------------------------------------------

    private void tickCalm() {
        // Announce countdown at 30s intervals and last 10s
        if (countdown % 30 == 0 || countdown <= 10) {
            // Fires on every half minute, such as 9:30 or 9:00, and every second from 0:10 down,
            // including a final 0:00 just before chaos starts.
            Bukkit.broadcast(Component.text(
                "Chaos begins in: " + fmt(countdown),
                NamedTextColor.YELLOW));
        }

        if (countdown <= 0) {
            enterChaos();
        }
    }

    // -------------------------------------------------------------------------
    //  CHAOS phase — 5 minutes of danger
    // -------------------------------------------------------------------------

    private void tickChaos() {
        // Announce remaining time
        if (countdown % 30 == 0 || countdown <= 10) {
            Bukkit.broadcast(Component.text(
                "CHAOS ACTIVE: " + fmt(countdown),
                NamedTextColor.RED));
        }

        // Apply a random debuff to all players every 30 seconds
        if (debuffTick % 30 == 0) {
            // Across the 300-second phase debuffTick hits 30, 60, ... 300, giving ten pulses; the
            // last lands on the tick the phase ends.
            applyRandomDebuff();
        }

        if (countdown <= 0) {
            enterCooldown();
        }
    }

    // -------------------------------------------------------------------------
    //  COOLDOWN phase — resting notice once a minute
    // -------------------------------------------------------------------------

    private void tickCooldown() {
        // Also true at countdown 0, so a resting notice goes out just before the calm-restart
        // message.
        if (countdown % 60 == 0) {
            Bukkit.broadcast(Component.text("Chaos resting...", NamedTextColor.GRAY));
        }

        if (countdown <= 0) {
            enterCalm();
        }
    }

    // -------------------------------------------------------------------------
    //  State transitions
    // -------------------------------------------------------------------------

    private void enterChaos() {
        state     = ChaosState.CHAOS;
        countdown = CHAOS_SECONDS;
        debuffTick = 0;

        Bukkit.broadcast(Component.text("☠ CHAOS HAS BEGUN! ☠", NamedTextColor.DARK_RED));
        Bukkit.broadcast(Component.text("All players have been rerolled!", NamedTextColor.RED));

        // Reroll ALL online players (removes existing effect first)
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Each online player's current effect is removed before a new one is assigned; a null
            // result means nothing was given, and that player gets no message.
            effectManager.removeEffect(p);
            PlayerEffectData d = effectManager.assignRandomEffect(p);
            if (d != null) {
                p.sendMessage(Component.text(
                    "You have received: " + d.getFullDisplayName()
                    + " (Rarity: " + d.getRarity().getDisplayName() + ")",
                    NamedTextColor.AQUA));
            }
        }
    }

    private void enterCooldown() {
        state     = ChaosState.COOLDOWN;
        // nextInt(301) returns 0 to 300, so a draw of 150 gives a cooldown of 750 seconds.
        countdown = COOLDOWN_MIN + random.nextInt(COOLDOWN_MAX - COOLDOWN_MIN + 1);
        Bukkit.broadcast(Component.text("Chaos resting...", NamedTextColor.GRAY));
    }

    private void enterCalm() {
        state     = ChaosState.CALM;
        countdown = CALM_SECONDS;
        Bukkit.broadcast(Component.text("⚡ Chaos cycle restarting. Calm phase begins.", NamedTextColor.YELLOW));
    }

    // -------------------------------------------------------------------------
    //  Helpers
    // -------------------------------------------------------------------------

    private void applyRandomDebuff() {
        PotionEffectType debuff = DEBUFFS.get(random.nextInt(DEBUFFS.size()));
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.addPotionEffect(new PotionEffect(debuff, 200, 0, false, true));
        }
        // The name shown is the path of the effect's namespaced key, such as slowness.
        Bukkit.broadcast(Component.text(
            "⚠ Chaos debuff applied: " + debuff.getKey().getKey(),
            NamedTextColor.DARK_RED));
    }

    private String fmt(int seconds) {
        // Whole minutes and zero-padded seconds, so 125 becomes 2:05 and 9 becomes 0:09.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
