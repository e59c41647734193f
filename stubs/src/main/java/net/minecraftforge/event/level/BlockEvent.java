// Stand-in for Forge 47 (not Forge): block events.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    /** A player is breaking a block. */
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(BlockPos pos, BlockState state, Player player) {
            super(pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }
}
