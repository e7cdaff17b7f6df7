/*
 * Drives the /refine window through Server.click and Server.drag, which only fire events and leave
 * every item move to the plug-in's listener. In the window, slot 11 takes a crude paper and slot
 * 12 a refining paper. Clicking 13 refines and clicking 10 closes the window. A successful refine
 * puts the token in inventory slot 0 and empties both inputs.
 */
package effects.SMP.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class RefineGUIListenerTest extends HostTest {

    @Test
    void refiningTurnsACrudePaperIntoATokenAndClosingHandsInputsBack() throws Exception {
        start();
        Player alice = server.join("Alice");
        PlayerEffectData haste = new PlayerEffectData(PotionEffectType.HASTE, RarityType.CURSED, 3);
        server.dispatchCommand(alice, "refine");
        Inventory gui = alice.getOpenInventory();

        // Refining with slot 11 empty is refused with a message.
        server.click(alice, 13, false);
        assertEquals("Place a Crude Effect Paper in the slot.", last(alice.getMessages()));
        alice.setItemOnCursor(new ItemStack(Material.DIRT));
        server.click(alice, 11, false);
        assertEquals("Only Crude Effect Papers can go here.", last(alice.getMessages()));
        // Dirt is refused, and slot 11 stays empty.
        assertNull(gui.getItem(11));

        alice.setItemOnCursor(CrudeEffectPaper.create(haste, plugin));
        server.click(alice, 11, false);
        ItemStack papers = RefiningPaper.create(plugin);
        papers.setAmount(2);
        alice.setItemOnCursor(papers);
        server.click(alice, 12, false);
        // Placing takes one refining paper from the cursor stack of 2 and leaves 1 there.
        assertEquals(1, papers.getAmount());
        server.click(alice, 13, false);
        assertEquals("Your effect has been successfully refined!", last(alice.getMessages()));
        ItemStack token = alice.getInventory().getItem(0);
        assertEquals("haste", EffectToken.getEffectKey(token, plugin));
        assertEquals(RarityType.CURSED, EffectToken.getRarity(token, plugin));
        // A CURSED haste paper at amplifier 3 comes out as a token with the same key and rarity.
        assertNull(gui.getItem(11));
        assertNull(gui.getItem(12));

        // The cursor still holds the last refining paper, which goes into slot 12 again before a
        // new crude paper goes into slot 11.
        server.click(alice, 12, false);
        alice.setItemOnCursor(CrudeEffectPaper.create(haste, plugin));
        server.click(alice, 11, false);
        server.click(alice, 10, false);
        // Closing with slot 10 shuts the window and returns both inputs after the token: the crude
        // paper to slot 1 and the refining paper to slot 2.
        assertNull(alice.getOpenInventory());
        assertTrue(CrudeEffectPaper.isCrude(alice.getInventory().getItem(1), plugin));
        assertTrue(RefiningPaper.isRefiningPaper(alice.getInventory().getItem(2), plugin));
    }

    @Test
    void refiningADraggedStackTakesOneCrudePaper() throws Exception {
        start();
        Player alice = server.join("Alice");
        server.dispatchCommand(alice, "refine");
        Inventory gui = alice.getOpenInventory();
        ItemStack crude = CrudeEffectPaper.create(
                new PlayerEffectData(PotionEffectType.HASTE, RarityType.RARE, 2), plugin);
        crude.setAmount(4);
        alice.setItemOnCursor(crude);
        // If the drag goes through, Server.drag splits the 4 papers evenly, putting 2 into slot 11
        // and 2 into slot 12.
        server.drag(alice, 11, 12);
        alice.setItemOnCursor(RefiningPaper.create(plugin));
        server.click(alice, 12, false);
        server.click(alice, 13, false);
        assertEquals("Your effect has been successfully refined!", last(alice.getMessages()));
        // Refining used one of the 2 papers in slot 11, leaving 1.
        assertEquals(1, gui.getItem(11).getAmount());
    }
}
