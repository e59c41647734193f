// Stand-in for Minecraft 1.20.1 (not the game): the attributes the mod modifies.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("Attack Damage");
    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = new Attribute("Attack Speed");
}
