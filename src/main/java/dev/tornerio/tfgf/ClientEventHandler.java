package dev.tornerio.tfgf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event handler for sound-related features.
 * 
 * <p>Implements the Quiet Technique (静寂の心得) shadow skill, which silences mining sounds (break,
 * hit, place) when using high-familiarity tools.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = ToolFamiliarityMod.MODID, value = Dist.CLIENT)
public class ClientEventHandler {
  @SubscribeEvent
  public static void onPlaySound(PlaySoundEvent event) {
    // The config flag is checked first, so a disabled feature returns before any player, position
    // or item lookup.
    if (!Config.ENABLE_QUIET_TECHNIQUE.get()) {
      return;
    }

    Minecraft mc = Minecraft.m_91087_();
    Player player = mc.f_91074_;
    SoundInstance sound = event.getSound();

    // With no player or no sound, or when m_6084_ is false, the sound plays unchanged.
    if (player == null || sound == null || !player.m_6084_()) {
      return;
    }

    // Check distance (sounds within 3.0 blocks)
    double dx = player.m_20185_() - sound.m_7772_();
    double dy = player.m_20186_() - sound.m_7780_();
    double dz = player.m_20189_() - sound.m_7778_();
    double distanceSq = dx * dx + dy * dy + dz * dz;
    // Squared distances are compared, so no square root is needed. An offset of (2, 2, 1) gives
    // exactly 9.0 and is still muted, because only values above 9.0 return.
    if (distanceSq > 9.0) { // 3.0^2
      return;
    }

    // Check if it's a block break/hit/place sound
    String soundPath = sound.m_7904_().m_135815_();
    // This is a plain suffix match on the path. Any sound ending in .break, .hit or .place
    // qualifies, whatever its category.
    if (!soundPath.endsWith(".break")
        && !soundPath.endsWith(".hit")
        && !soundPath.endsWith(".place")) {
      return;
    }

    // Check if player is using a valid tool with sufficient familiarity
    ItemStack stack = player.m_21205_();
    if (!FamiliarityHandler.isValidTool(stack)) {
      return;
    }

    // Only mining tools qualify
    ToolType toolType = ToolType.fromItem(stack.m_41720_());
    // A null tool type means the item maps to no ToolType, and the sound is left alone.
    if (toolType == null || !toolType.isMining()) {
      return;
    }

    int level = FamiliarityNbt.getFamiliarityLevel(stack);
    // A level equal to the unlock level already mutes.
    if (level < Config.QUIET_TECHNIQUE_UNLOCK_LEVEL.get()) {
      return;
    }

    // Mute the sound (set to null)
    event.setSound(null);
  }
}
