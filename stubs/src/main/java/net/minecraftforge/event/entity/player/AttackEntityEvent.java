// Stand-in for Forge 47 (not Forge): a player starts an attack, before its charge is spent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class AttackEntityEvent extends PlayerEvent {
    public AttackEntityEvent(Player player) {
        super(player);
    }
}
