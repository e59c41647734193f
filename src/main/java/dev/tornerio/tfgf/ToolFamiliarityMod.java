package dev.tornerio.tfgf;

import com.mojang.logging.LogUtils;

import dev.tornerio.tfgf.network.NetworkSetup;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * @brief  Main mod class for tfgf "Tool Familiarity Mod"
 */
@Mod(ToolFamiliarityMod.MODID)
public class ToolFamiliarityMod {
    public static final String MODID = "tfgf";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * @brief  Constructor for the mod
     * @param  context Loading context from Forge
     */
    public ToolFamiliarityMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // FMLCommonSetupEvent is a lifecycle event posted on the mod bus, so the listener goes
        // here rather than on the game bus.
        modEventBus.addListener(this::commonSetup);

        Config.register(context);
    }

    /**
     * @brief  Common setup event handler.
     * @param  event CommonSetup event instance
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs during common setup, after the constructor has returned.
        NetworkSetup.register();
        LOGGER.info("Tool Familiarity Mod loaded");
    }


}
