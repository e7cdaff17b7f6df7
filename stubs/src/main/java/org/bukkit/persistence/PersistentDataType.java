// Stand-in for the Paper API, not the real server: the kind of value stored under a key.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<String, String> STRING  = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Byte, Boolean>   BOOLEAN = new PersistentDataType<>(Boolean.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) { this.complexType = complexType; }

    public Class<C> getComplexType() { return complexType; }
}
