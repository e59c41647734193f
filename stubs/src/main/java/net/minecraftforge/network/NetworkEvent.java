// Stand-in for Forge 47 (not Forge): network events.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkEvent {
    /** The context a packet handler runs in; queued work runs after the handler, on the receiving side. */
    public static class Context {
        private final List<Runnable> queued = new ArrayList<>();

        public void enqueueWork(Runnable work) { queued.add(work); }

        public void setPacketHandled(boolean handled) {}

        /** Host: runs the queued work. */
        public void runQueuedWork() { queued.forEach(Runnable::run); }
    }
}
