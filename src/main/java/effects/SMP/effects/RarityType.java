package effects.SMP.effects;

/**
 * Listed in the order EffectManager.pickRarity rolls them. Tokens and data.yml store the constant
 * names, so renaming one makes them unreadable.
 */
public enum RarityType {
    COMMON("Common"),
    RARE("Rare"),
    CURSED("Cursed"),
    LEGENDARY("Legendary");

    private final String displayName;

    RarityType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
