/*
 * Each method returns at once when Config.ENABLE_PARTICLE_EFFECTS is off. Otherwise it puts
 * particles at offsets around an entity's position, drawn from the level's f_46441_ field, and
 * passes each one to m_8767_ with a count of 1. spawnSlownessParticles works only when the
 * target's m_9236_ is a ServerLevel.
 */
package dev.tornerio.tfgf;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class FamiliarityEffects {

  /** Spawn heal particles around a player */
  public static void spawnHealParticles(ServerPlayer player) {
    // The flag is read on every call, so a changed config value applies to the next spawn.
    if (!Config.ENABLE_PARTICLE_EFFECTS.get()) return;

    ServerLevel level = player.m_284548_();
    for (int i = 0; i < 3; i++) {
      // Subtracting 0.5 centres the horizontal offset on the player before scaling: a draw of 0.9
      // gives (0.9 - 0.5) * 1.5 = 0.6 blocks.
      double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5;
      double y = player.m_20186_() + 0.5 + level.f_46441_.m_188500_();
      double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5;
      level.m_8767_(ParticleTypes.f_123750_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }
  }

  /** Spawn slowness particles around a target */
  public static void spawnSlownessParticles(LivingEntity target) {
    if (!Config.ENABLE_PARTICLE_EFFECTS.get()) return;

    // A target whose m_9236_ is not a ServerLevel gets no particles. The pattern match binds level
    // for the loop.
    if (target.m_9236_() instanceof ServerLevel level) {
      for (int i = 0; i < 4; i++) {
        double x = target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5;
        double y = target.m_20186_() + 0.5 + level.f_46441_.m_188500_();
        double z = target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5;
        level.m_8767_(ParticleTypes.f_123754_, x, y, z, 1, 0.0, 0.0, 0.0, 0.5);
      }
    }
  }

  /** Spawn critical hit particles around a target */
  public static void spawnCriticalParticles(ServerPlayer player, LivingEntity target) {
    if (!Config.ENABLE_PARTICLE_EFFECTS.get()) return;

    // The particles surround target but use the attacker's level from m_284548_.
    ServerLevel level = player.m_284548_();
    // A spread of 2.0 and a base height of +1.0 place these wider and higher than the heal or
    // slowness particles.
    for (int i = 0; i < 12; i++) {
      double x = target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 2.0;
      double y = target.m_20186_() + 1.0 + level.f_46441_.m_188500_();
      double z = target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 2.0;
      level.m_8767_(ParticleTypes.f_123797_, x, y, z, 1, 0.0, 0.0, 0.0, 0.5);
    }
  }

  /** Spawn tool aura particles around player. */
  public static void spawnToolAuraParticles(ServerPlayer player) {
    if (!Config.ENABLE_PARTICLE_EFFECTS.get()) return;

    ServerLevel level = player.m_284548_();

    double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;
    double y = player.m_20186_() + 0.8 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
    double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.8;

    // m_188499_ picks one of two particle types for this single particle.
    level.m_8767_(
        level.f_46441_.m_188499_() ? ParticleTypes.f_123783_ : ParticleTypes.f_123790_,
        x,
        y,
        z,
        1,
        0.0,
        0.02,
        0.0,
        0.01);
  }
}
