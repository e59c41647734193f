// Stand-in for Forge 47 (not Forge): the side this process runs.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the host when it starts. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
