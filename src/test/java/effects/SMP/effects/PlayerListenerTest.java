package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PlayerListenerTest extends HostTest {

    @Test
    void firstJoinGivesASavedRandomEffectAndRejoiningReappliesIt() throws Exception {
        start();
        Player alice = server.join("Alice");
        PotionEffectType type   = type(saved(alice, "effect"));
        RarityType       rarity = RarityType.valueOf(saved(alice, "rarity"));
        PotionEffect     effect = alice.getPotionEffect(type);
        // The effect is given for Integer.MAX_VALUE ticks rather than a fixed time.
        assertEquals(Integer.MAX_VALUE, effect.getDuration());
        assertEquals(List.of("Welcome! You have been given your first random effect!",
                "You have received: " + new PlayerEffectData(type, rarity, effect.getAmplifier())
                        .getFullDisplayName() + " (Rarity: " + rarity.getDisplayName() + ")"),
                alice.getMessages());

        // Joining again under the same name gives the same UUID and marks the player as having
        // played before. So the saved amplifier comes back and no welcome is sent.
        Player again = server.join("Alice");
        assertEquals(effect.getAmplifier(), again.getPotionEffect(type).getAmplifier());
        assertTrue(again.getMessages().isEmpty());
    }

    @Test
    void noTypeIsHandedOutTwiceAndWhenAllAreTakenNoneIsGiven() throws Exception {
        start();
        Set<String> given = new HashSet<>();
        // Twenty-two players get 22 distinct saved types, which uses up the pool.
        for (int i = 0; i < 22; i++) given.add(saved(server.join("P" + i), "effect"));
        assertEquals(22, given.size());

        // The 23rd player gets no effect, and /reroll fails the same way while every type is still
        // taken.
        Player late = server.join("Late");
        assertEquals(List.of("Welcome! All effects are currently taken. Use /reroll when a slot opens!"),
                late.getMessages());
        server.dispatchCommand(late, "reroll");
        assertEquals("All effects are currently taken. Use /reroll when a slot opens!",
                last(late.getMessages()));
        assertNull(saved(late, "effect"));
    }

    @Test
    void aPvpVictimDropsAnOwnedTokenAndAnyOtherDeathACrudePaper() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob   = server.join("Bob");
        String bobEffect = saved(bob, "effect");
        String bobRarity = RarityType.valueOf(saved(bob, "rarity")).getDisplayName();

        // A death with a player as killer counts as PvP. Bob's effect becomes a token holding his
        // effect key and his UUID, Alice is told its rarity, and the effect leaves both Bob and
        // data.yml.
        server.kill(bob, alice);
        List<ItemStack> drops = server.getWorld().getDrops();
        assertEquals(bobEffect, EffectToken.getEffectKey(drops.get(0), plugin));
        assertEquals(bob.getUniqueId(), EffectToken.getOwner(drops.get(0), plugin));
        assertTrue(alice.getMessages().contains("⚔ Bob dropped a " + bobRarity + " Effect Token!"));
        assertNull(bob.getPotionEffect(type(bobEffect)));
        assertNull(saved(bob, "effect"));

        String aliceEffect = saved(alice, "effect");
        // With a null killer, the death drops a crude paper holding Alice's effect key as the
        // second drop.
        server.kill(alice, null);
        assertTrue(CrudeEffectPaper.isCrude(drops.get(1), plugin));
        assertEquals(aliceEffect, CrudeEffectPaper.getEffectKey(drops.get(1), plugin));
        assertNull(saved(alice, "effect"));

        // With no effect left, dying drops nothing.
        server.kill(alice, null);
        // There are still two drops after the third death, because Alice had no saved effect left.
        assertEquals(2, drops.size());
    }
}
