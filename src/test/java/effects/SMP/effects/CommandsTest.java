/*
 * Runs the player commands end to end through the test host. /reroll saves what it rolls.
 * /withdraw needs and uses up a permission token and keeps the withdrawn type out of later rolls.
 * Right-clicked Effect Tokens are refused or applied by TokenListener's checks, /bh changes game
 * mode only for operators, and the console is refused by each player-only command.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {

    @Test
    void rerollGivesANewSavedEffect() throws Exception {
        start();
        Player alice = server.join("Alice");
        server.dispatchCommand(alice, "/reroll");
        assertTrue(last(alice.getMessages()).startsWith("You have received: "));
        // The saved effect key must name a potion type the player now has.
        assertNotNull(alice.getPotionEffect(type(saved(alice, "effect"))));
    }

    @Test
    void withdrawTurnsTheEffectIntoAWithdrawnTokenWhoseTypeIsNeverRolled() throws Exception {
        load();
        // Rare Speed later shows as "Speed III", so a rare roll has amplifier 2, which is index 2
        // in the level names.
        Player alice = withEffect("Alice", PotionEffectType.SPEED, RarityType.RARE);
        server.enable();
        server.dispatchCommand(alice, "withdraw");
        // Without the permission token in hand, nothing is taken and Speed stays.
        assertEquals("Hold a Withdraw Permission Token in your main hand.", last(alice.getMessages()));
        assertNotNull(alice.getPotionEffect(PotionEffectType.SPEED));

        ItemStack permission = WithdrawToken.create(plugin);
        // Two permissions in one stack show that a withdraw takes exactly one.
        permission.setAmount(2);
        alice.getInventory().setItemInMainHand(permission);
        server.dispatchCommand(alice, "withdraw");
        assertEquals("Your Speed III effect was withdrawn into a token.", last(alice.getMessages()));
        assertEquals(1, permission.getAmount());
        assertNull(alice.getPotionEffect(PotionEffectType.SPEED));
        assertNull(saved(alice, "effect"));
        // The token lands in slot 1, because the main-hand slot still holds the remaining
        // permission.
        ItemStack token = alice.getInventory().getItem(1);
        assertTrue(EffectToken.isWithdrawn(token, plugin));
        assertEquals("speed", EffectToken.getEffectKey(token, plugin));

        // With no effect left, the command refuses before it checks the hand, so the permission
        // count stays at 1.
        server.dispatchCommand(alice, "withdraw");
        assertEquals("You have no effect to withdraw.", last(alice.getMessages()));
        assertEquals(1, permission.getAmount());

        // The 21 other types go to 21 players and Speed to none.
        for (int i = 0; i < 21; i++) assertNotEquals("speed", saved(server.join("P" + i), "effect"));
    }

    @Test
    void rightClickingATokenAppliesItUnlessRefused() throws Exception {
        load();
        Player bob = withEffect("Bob", PotionEffectType.JUMP_BOOST, RarityType.LEGENDARY);
        server.enable();
        Player alice = server.join("Alice");
        // A non-withdrawn token for the legendary Jump Boost that Bob holds, so its type counts as
        // in use.
        ItemStack pvpToken = EffectToken.create(new PlayerEffectData(
                PotionEffectType.JUMP_BOOST, RarityType.LEGENDARY, 3), plugin, bob.getUniqueId());
        alice.getInventory().setItemInMainHand(pvpToken);
        // Alice got an effect on joining, so the first check refuses her.
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertEquals("You already have an effect. Withdraw it before applying a token.",
                last(alice.getMessages()));

        // Her death leaves her with no effect, so the next click reaches the in-use check and
        // fails there.
        server.kill(alice, null);
        server.interact(alice, Action.RIGHT_CLICK_BLOCK);
        assertEquals("That effect is already in use by another player.", last(alice.getMessages()));
        // A refused token is not used up.
        assertEquals(1, pvpToken.getAmount());

        bob.getInventory().setItemInMainHand(WithdrawToken.create(plugin));
        server.dispatchCommand(bob, "withdraw");
        // Bob's single permission is used up, so the withdrawn token ends up in his main hand.
        ItemStack withdrawn = bob.getInventory().getItemInMainHand();
        alice.getInventory().setItemInMainHand(withdrawn);
        // A left click is ignored, so no effect is applied.
        server.interact(alice, Action.LEFT_CLICK_AIR);
        assertNull(alice.getPotionEffect(PotionEffectType.JUMP_BOOST));

        server.interact(alice, Action.RIGHT_CLICK_AIR);
        // The withdrawn token is accepted; legendary amplifier 3 shows as "IV", and the one-item
        // stack drops to 0.
        assertEquals(3, alice.getPotionEffect(PotionEffectType.JUMP_BOOST).getAmplifier());
        assertEquals(0, withdrawn.getAmount());
        assertEquals("You have received: Jump Boost IV (Rarity: Legendary)", last(alice.getMessages()));
    }

    @Test
    void bhTogglesTheGameModeForPermittedPlayersOnly() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob   = server.join("Bob");
        alice.setOp(true);
        server.dispatchCommand(alice, "/bh");
        assertEquals(GameMode.CREATIVE, alice.getGameMode());
        alice.setGameMode(GameMode.ADVENTURE);
        // Command names match in any case, and an operator in adventure mode is switched to
        // survival.
        server.dispatchCommand(alice, "/BH");
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());

        // Bob is not an operator, so his game mode stays the same and he gets "Unknown command",
        // as does the console.
        server.dispatchCommand(bob, "/BH");
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertEquals("Unknown command", last(bob.getMessages()));
        server.dispatchCommand(server.getConsoleSender(), "BH");
        assertEquals("Unknown command", last(server.getConsoleSender().getMessages()));
    }

    @Test
    void theConsoleIsRefusedByPlayerCommands() throws Exception {
        start();
        ConsoleCommandSender console = server.getConsoleSender();
        // Each player-only command must refuse the console with a message starting "Only players
        // can ".
        for (String command : List.of("reroll", "withdraw", "refine")) {
            server.dispatchCommand(console, command);
            assertTrue(last(console.getMessages()).startsWith("Only players can "), command);
        }
    }
}
