// Stand-in for the Paper API, not the real server: a creature is spawning.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Carries the spawning entity, its reason and a cancel flag; SpawnReason has two values here,
 * unlike Paper's many.
 */
public class CreatureSpawnEvent extends Event implements Cancellable {

    public enum SpawnReason { NATURAL, CUSTOM }

    private final LivingEntity entity;
    private final SpawnReason  reason;
    private boolean            cancelled;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        this.entity = entity;
        this.reason = reason;
    }

    public LivingEntity getEntity() { return entity; }

    public SpawnReason getSpawnReason() { return reason; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
