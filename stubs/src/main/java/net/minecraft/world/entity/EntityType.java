// Stand-in for Minecraft 1.20.1 (not the game): an entity type.
package net.minecraft.world.entity;

/**
 * Unlike the game's, a type here holds only its description id.
 */
public class EntityType {
    public static final EntityType ZOMBIE = new EntityType("entity.minecraft.zombie");
    public static final EntityType COW = new EntityType("entity.minecraft.cow");
    public static final EntityType PLAYER = new EntityType("entity.minecraft.player");

    private final String descriptionId;

    public EntityType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    /** getDescriptionId */
    public String m_20675_() { return descriptionId; }
}
