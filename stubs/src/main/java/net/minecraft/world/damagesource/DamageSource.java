// Stand-in for Minecraft 1.20.1 (not the game): a damage source: who is credited and what hit.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causing;
    private final Entity direct;

    public DamageSource(Entity causing, Entity direct) {
        this.causing = causing;
        this.direct = direct;
    }

    /** getEntity */
    public Entity m_7639_() { return causing; }

    /** getDirectEntity */
    public Entity m_7640_() { return direct; }
}
