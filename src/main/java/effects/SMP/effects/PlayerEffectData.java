package effects.SMP.effects;

import org.bukkit.potion.PotionEffectType;

/**
 * One player's effect: its type, its rarity and the potion amplifier that the rarity gives.
 */
public class PlayerEffectData {

    // Levels are amplifier + 1, and amplifiers from EffectManager run from 1 to 3.
    private static final String[] LEVELS = {"I", "II", "III", "IV"};

    private final PotionEffectType effectType;
    private final RarityType       rarity;
    private final int              amplifier;

    public PlayerEffectData(PotionEffectType effectType, RarityType rarity, int amplifier) {
        this.effectType = effectType;
        this.rarity     = rarity;
        this.amplifier  = amplifier;
    }

    public PotionEffectType getEffectType() {
        return effectType;
    }

    public RarityType getRarity() {
        return rarity;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /**
     * The key path in words, for example "jump_boost" becomes "Jump Boost".
     */
    public String getEffectDisplayName() {
        StringBuilder name = new StringBuilder();
        for (String word : effectType.getKey().getKey().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    /**
     * The name with its level, for example "Jump Boost IV" for amplifier 3.
     */
    public String getFullDisplayName() {
        return getEffectDisplayName() + " " + LEVELS[amplifier];
    }
}
