// Stand-in for the Paper API, not the real server: an item's name, lore, enchantments, flags,
// stack size and persistent data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here, where the real API declares an interface. Clone gives each copy its own
 * lore, enchantment, flag and data collections, and equals compares every field.
 */
public class ItemMeta implements Cloneable {

    private Component                  displayName;
    private List<Component>            lore         = new ArrayList<>();
    private Map<Enchantment, Integer>  enchants     = new EnumMap<>(Enchantment.class);
    private Set<ItemFlag>              flags        = EnumSet.noneOf(ItemFlag.class);
    private Integer                    maxStackSize;
    private PersistentDataContainer    data         = new PersistentDataContainer();

    public void displayName(Component name) { displayName = name; }

    public void lore(List<? extends Component> lines) { lore = new ArrayList<>(lines); }

    /** Any level is taken: no enchantment here has a range to enforce. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The real server refuses a level outside the enchantment's range unless
        // ignoreLevelRestriction is true. This stub ignores that flag.
        enchants.put(enchantment, level);
        return true;
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }

    /** Null when the material's own stack size applies. */
    public Integer getMaxStackSize() { return maxStackSize; }

    public void setMaxStackSize(Integer max) { maxStackSize = max; }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore     = new ArrayList<>(lore);
            copy.enchants = new EnumMap<>(enchants);
            copy.flags    = EnumSet.copyOf(flags);
            copy.data     = new PersistentDataContainer(data);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<Object> state() {
        return Arrays.asList(displayName, lore, enchants, flags, maxStackSize, data);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && state().equals(meta.state());
    }

    @Override
    public int hashCode() { return state().hashCode(); }
}
