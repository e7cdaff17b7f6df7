/*
 * Applies effect-based combat changes through event handlers that look up the involved player's
 * effect in EffectManager and change the event in place. A Cursed Strength holder is healed on a
 * kill. A player-versus-player hit gets a first-strike Legendary Invisibility bonus and then the
 * chaos multiplier. Fall damage is raised for Cursed Jump Boost or spread to nearby entities for
 * Legendary Jump Boost. While ChaosManager reports chaos, natural monster spawns are strengthened
 * and sometimes duplicated.
 */
package effects.SMP.effects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles combat-related rarity effects:
 *  Legendary-Invis — first-strike +4 damage on attacking a player
 *  Legendary-JB    — landing damages nearby living entities
 *  Cursed-Str      — kill restores 4 HP (2 hearts)
 *  Cursed-JB       — 1.5× fall damage
 *  Chaos           — ×1.5 PvP damage, mob scaling (5×), spawn doubling (50%)
 */
public class CombatListener implements Listener {

    private static final double LEGENDARY_INV_BONUS    = 4.0; // 2 hearts  = 4 HP bonus damage
    /**
     * With this factor, a 4-point fall becomes 6.
     */
    private static final double CURSED_JUMP_MULT       = 1.5;
    private static final double CHAOS_PVP_MULT         = 1.5;
    private static final double CHAOS_MOB_MULT         = 5.0;
    /**
     * Horizontal half-width of the search box around the landing player; the vertical half-height
     * is fixed at 2.
     */
    private static final double LEGENDARY_JUMP_RADIUS  = 3.0;

    private final EffectManager effectManager;
    private final BountyManager bountyManager;
    private final ChaosManager  chaosManager;
    /**
     * Used only to schedule the delayed duplicate spawn.
     */
    private final org.bukkit.plugin.Plugin plugin;

    public CombatListener(EffectManager effectManager, BountyManager bountyManager, ChaosManager chaosManager, org.bukkit.plugin.Plugin plugin) {
        this.effectManager = effectManager;
        this.bountyManager = bountyManager;
        this.chaosManager  = chaosManager;
        this.plugin        = plugin;
    }

    // -------------------------------------------------------------------------
    //  Kill events — heal effects
    // -------------------------------------------------------------------------
    @EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        // getKiller is null unless a player is credited with the kill, so deaths from mobs or the
        // environment stop here.
        if (killer == null) return;

        PlayerEffectData data = effectManager.getPlayerData(killer);
        if (data == null) return;

        // Cursed Strength: kill heals 4 HP (2 hearts)
        if (data.getRarity() == RarityType.CURSED &&
            data.getEffectType().equals(PotionEffectType.STRENGTH)) {
            // Healing is capped at the killer's max health, or 20 if the attribute is missing; at
            // 18 of 20 HP the killer heals to 20, not 22.
            AttributeInstance maxHpAttr = killer.getAttribute(Attribute.MAX_HEALTH);
            double cap = maxHpAttr != null ? maxHpAttr.getValue() : 20.0;
            killer.setHealth(Math.min(killer.getHealth() + 4.0, cap));
            killer.sendMessage(Component.text("⚔ Cursed Strength: kill restored 2 hearts.", NamedTextColor.RED));
        }
    }

    // -------------------------------------------------------------------------
    //  Damage events — legendary bonus & chaos multiplier
    // -------------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only players hitting players get the invisibility/chaos bonus
        if (!(event.getEntity() instanceof Player victim)) return;
        // Only direct player damagers pass; a projectile hit reports the projectile as the
        // damager, so bow shots get neither bonus.
        if (!(event.getDamager() instanceof Player attacker)) return;

        PlayerEffectData data = effectManager.getPlayerData(attacker);

        // Legendary Invisibility – first strike extra damage (+2 hearts)
        if (data != null &&
            data.getRarity() == RarityType.LEGENDARY &&
            data.getEffectType().equals(PotionEffectType.INVISIBILITY)) {

            // The flag is checked and then set, so the +4 applies only to a hit made while it is
            // unset.
            if (!effectManager.hasUsedFirstHit(attacker)) {
                event.setDamage(event.getDamage() + LEGENDARY_INV_BONUS);
                effectManager.markFirstHitUsed(attacker);
                attacker.sendMessage(Component.text("⚡ First-strike bonus activated!", NamedTextColor.GOLD));
            }
        }

        // Chaos mode — ×1.5 PvP damage
        if (chaosManager.isChaosActive()) {
            // Runs after the flat bonus, so the bonus is multiplied too: a 6-damage first strike
            // becomes 10, then 15, rather than 13.
            event.setDamage(event.getDamage() * CHAOS_PVP_MULT);
        }
    }

    // -------------------------------------------------------------------------
    //  Fall damage — Cursed and Legendary High Jump
    // -------------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGH)
    public void onFallDamage(EntityDamageEvent event) {
        // This handler receives every damage event, including the by-entity kind, and keeps only
        // falls.
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) return;
        if (!(event.getEntity() instanceof Player player)) return;

        PlayerEffectData data = effectManager.getPlayerData(player);
        if (data == null) return;

        PotionEffectType type = data.getEffectType();

        // Cursed High Jump — 1.5× fall damage
        if (data.getRarity() == RarityType.CURSED && type.equals(PotionEffectType.JUMP_BOOST)) {
            event.setDamage(event.getDamage() * CURSED_JUMP_MULT);
        }

        // Legendary High Jump — impact damage to nearby entities
        if (data.getRarity() == RarityType.LEGENDARY && type.equals(PotionEffectType.JUMP_BOOST)) {
            // AOE damage is 75% of the fall damage, at least 2
            double aoeDmg = Math.max(2.0, event.getDamage() * 0.75);
            // The AOE amount is 75% of the fall damage, with a floor of 2: a fall of 8 deals 6 to
            // each neighbour and a fall of 2 deals 2. The player still takes their own fall
            // damage, and the hits are credited to them as the source.
            for (var entity : player.getNearbyEntities(
                    LEGENDARY_JUMP_RADIUS, 2.0, LEGENDARY_JUMP_RADIUS)) {
                if (entity instanceof LivingEntity living && !entity.equals(player)) {
                    living.damage(aoeDmg, player);
                }
            }
            player.getWorld().spawnParticle(Particle.EXPLOSION, player.getLocation(), 2, 0.5, 0.2, 0.5, 0.1);
        }
    }

    // -------------------------------------------------------------------------
    //  Chaos mode — mob scaling and spawn doubling
    // -------------------------------------------------------------------------

    @EventHandler(priority = EventPriority.NORMAL)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (!chaosManager.isChaosActive()) return;
        if (!(event.getEntity() instanceof Monster mob)) return;
        // The duplicate is made with spawnEntity, whose spawn reason is custom, so it is boosted
        // directly below and never triggers another duplicate.
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL) return;

        // 5× mob health and attack damage
        boostMob(mob);

        // 50% chance to spawn a duplicate of the same mob type
        if (Math.random() < 0.5) {
            EntityType type = mob.getType();
            // Deferred one tick so the extra mob is created after this spawn event completes, at
            // the original mob's position at that time.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                Entity spawned = mob.getWorld().spawnEntity(mob.getLocation(), type);
                if (spawned instanceof Monster dupe) {
                    boostMob(dupe);
                }
            }, 1L);
        }
    }

    private void boostMob(Monster mob) {
        // Health ×5
        AttributeInstance hpAttr = mob.getAttribute(Attribute.MAX_HEALTH);
        if (hpAttr != null) {
            double newHp = hpAttr.getBaseValue() * CHAOS_MOB_MULT;
            hpAttr.setBaseValue(newHp);
            // Health is set only after the maximum is raised, since health may not exceed the
            // maximum; a base of 20 gives both 100.
            mob.setHealth(newHp);
        }

        // Attack damage ×5
        AttributeInstance dmgAttr = mob.getAttribute(Attribute.ATTACK_DAMAGE);
        if (dmgAttr != null) {
            // A base attack damage of 3 becomes 15; mobs without the attribute keep theirs.
            dmgAttr.setBaseValue(dmgAttr.getBaseValue() * CHAOS_MOB_MULT);
        }
    }
}
