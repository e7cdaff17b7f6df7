// Stand-in for the Paper API, not the real server: an attribute with a base value and no modifiers.
package org.bukkit.attribute;

public class AttributeInstance {

    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }

    /** No modifiers exist here, so the value is the base value. */
    public double getValue() { return baseValue; }
}
