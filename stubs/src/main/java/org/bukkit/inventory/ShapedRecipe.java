// Stand-in for the Paper API, not the real server: rows of symbols, each symbol a material.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final NamespacedKey          key;
    private final ItemStack              result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[]                     shape = {};

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key    = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    /** Each craft gets its own copy. */
    public ItemStack getResult() { return result.clone(); }

    public ShapedRecipe shape(String... rows) {
        shape = rows.clone();
        return this;
    }

    public String[] getShape() { return shape.clone(); }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        ingredients.put(symbol, material);
        return this;
    }

    public Map<Character, Material> getIngredientMap() { return ingredients; }
}
