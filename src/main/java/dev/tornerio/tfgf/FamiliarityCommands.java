/*
 * Builds the /tfgf command tree when Forge fires RegisterCommandsEvent and routes each subcommand
 * to a static handler that reads or rewrites familiarity data on a player's main-hand item through
 * FamiliarityHandler. The item handlers share one order of steps: take the target's stack from
 * m_21205_, return 0 with an error if m_41619_ is true or FamiliarityHandler.isValidTool rejects
 * it, then act and report. The target is the source's own player unless a player argument is
 * given. Writes keep XP between 0 and the ETHEREAL threshold, and debug state is kept per player
 * rather than per item.
 */
package dev.tornerio.tfgf;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Commands for the TFGF familiarity system.
 *
 * <p><b>Player Commands:</b></p>
 * <ul>
 *   <li>{@code /tfgf stats} - Show stats for held tool</li>
 *   <li>{@code /tfgf get [player]} - Get familiarity level of held tool</li>
 * </ul>
 *
 * <p><b>Admin Commands (OP level 2+):</b></p>
 * <ul>
 *   <li>{@code /tfgf get [player]} - Get familiarity level of held tool</li>
 *   <li>{@code /tfgf set <xp> [player]} - Set familiarity XP</li>
 *   <li>{@code /tfgf add <xp> [player]} - Add familiarity XP</li>
 *   <li>{@code /tfgf remove <xp> [player]} - Remove familiarity XP</li>
 *   <li>{@code /tfgf reset [player]} - Reset familiarity to 0</li>
 *   <li>{@code /tfgf debug} - Toggle debug mode</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = ToolFamiliarityMod.MODID)
public class FamiliarityCommands {
    //Register all subcommands (tfgf <xxx>)
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Access is filtered in layers. The root admits a source whose entity is a ServerPlayer or
        // that passes m_6761_(2), and each child adds its own requires, so a source reaches a
        // subcommand only if it passes every node on the path. For example, the player argument
        // under get sits below a node that demands a ServerPlayer, so only a player who also
        // passes m_6761_(2) can name another player there. Help adds no check of its own, so it is
        // open to anything the root admits.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        //Root command
        dispatcher.register(Commands.m_82127_("tfgf")
                .requires(source -> source.m_81373_() instanceof ServerPlayer || source.m_6761_(2))
                //Show held tool stats (tfgf stats)
                //Only players can execute
                .then(Commands.m_82127_("stats")
                        .requires(source -> source.m_81373_() instanceof ServerPlayer)
                        .executes(context -> showStats(context, context.getSource().m_81375_())))
                //Get level (tfgf |get| [player])
                //Player: hold tool, see self stats
                .then(Commands.m_82127_("get")
                        .requires(source -> source.m_81373_() instanceof ServerPlayer)
                        .executes(context -> getFamiliarity(context, context.getSource().m_81375_()))
                        //OP: see specific player's held tool
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> getFamiliarity(context, EntityArgument.m_91474_(context, "player")))))
                //Set level (tfgf |set| <xp> [player])
                //OP: hold tool, set own XP
                .then(Commands.m_82127_("set")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("xp", IntegerArgumentType.integer(0))
                                .executes(context -> setFamiliarity(context, context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "xp")))
                                //OP: set specific player's held tool XP
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(source -> source.m_6761_(2))
                                        .executes(context -> setFamiliarity(context, EntityArgument.m_91474_(context, "player"), IntegerArgumentType.getInteger(context, "xp"))))))
                //Add level (tfgf |add| <xp> [player])
                //OP: hold tool, add to own XP
                .then(Commands.m_82127_("add")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("xp", IntegerArgumentType.integer(1))
                                .executes(context -> addFamiliarity(context, context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "xp")))
                                //OP: add to specific player's held tool XP
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(source -> source.m_6761_(2))
                                        .executes(context -> addFamiliarity(context, EntityArgument.m_91474_(context, "player"), IntegerArgumentType.getInteger(context, "xp"))))))
                //Remove level (tfgf |remove| <xp> [player])
                //OP: hold tool, remove from own XP
                .then(Commands.m_82127_("remove")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("xp", IntegerArgumentType.integer(1))
                                .executes(context -> removeFamiliarity(context, context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "xp")))
                                //OP: remove from specific player's held tool XP
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .requires(source -> source.m_6761_(2))
                                        .executes(context -> removeFamiliarity(context, EntityArgument.m_91474_(context, "player"), IntegerArgumentType.getInteger(context, "xp"))))))
                //Reset (tfgf |reset| [player])
                //OP: hold tool, reset own XP
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> resetFamiliarity(context, context.getSource().m_81375_()))
                        //OP: reset specific player's held tool XP
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> resetFamiliarity(context, EntityArgument.m_91474_(context, "player")))))
                //Debug (tfgf |debug|)
                //OP: toggle debug mode
                .then(Commands.m_82127_("debug")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> toggleDebug(context, context.getSource().m_81375_())))
                //Help (tfgf |help|)
                .then(Commands.m_82127_("help")
                        .executes(FamiliarityCommands::showHelp))
        );
    }

    /**
     * Show help message.
     */
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        // Each line goes out as a separate message through m_288197_ with false, the flag every
        // read-only reply uses, while commands that change an item pass true. The § sequences are
        // Minecraft formatting codes: §6 gold for headers, §e yellow for command names and §7 gray
        // for descriptions.
        context.getSource().m_288197_(() -> Component.m_237113_("§6=== TFGF Commands ==="), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf stats §7- Show held tool usage stats"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf get [player] §7- Check tool familiarity"), false);
        // An empty message acts as a blank spacer between the player section and the admin
        // section.
        context.getSource().m_288197_(() -> Component.m_237113_(""), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§6Admin Commands:"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf set <xp> [player] §7- Set familiarity XP"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf add <xp> [player] §7- Add familiarity XP"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf remove <xp> [player] §7- Remove familiarity XP"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf reset [player] §7- Reset familiarity to 0"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§e/tfgf debug §7- Toggle debug mode"), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§7Admin commands require permission level 2."), false);
        // Returns 1 so Brigadier counts the command as successful; the other handlers return 0
        // when they reject their input.
        return 1;
    }

    /**
     * Show tool usage stats for the held tool.
     * Self-only - requires player to be holding a tool.
     */
    private static int showStats(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // The checks below run before any stats are read, so getToolStats only ever receives a
        // stack that passed both m_41619_ and isValidTool.
        ItemStack heldItem = player.m_21205_();
        if (heldItem.m_41619_()) {
            // Rejections go through m_81352_ with §c (red) text and return 0, the same pattern
            // used by every item handler in this class.
            context.getSource().m_81352_(Component.m_237113_("§cHold a tool in your main hand to view stats."));
            return 0;
        }
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool."));
            return 0;
        }

        // Stats are fetched once, and the message lambdas below read them; itemName is held in a
        // local because lambdas can only capture effectively final values.
        ToolStats stats = FamiliarityHandler.getToolStats(heldItem);
        String itemName = heldItem.m_41611_().getString();

        context.getSource().m_288197_(() -> Component.m_237113_("§6=== TFGF Tool Stats ==="), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§eTool: §f" + itemName), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§eBlocks Broken: §f" + stats.getBlocksBroken()), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§eKills: §f" + stats.getKills()), false);
        context.getSource().m_288197_(() -> Component.m_237113_("§eOwnership: §f" + stats.getOwnershipMinutes() + " minutes"), false);

        // Bonded is shown only when bonding is enabled in Config and the ownership minutes reach
        // the threshold inclusively. With a threshold of 60, 60 minutes prints yes and 59 prints
        // no; with bonding disabled the answer is no whatever the minutes.
        if (Config.ENABLE_TOOL_BONDING.get() && stats.getOwnershipMinutes() >= Config.BONDING_THRESHOLD_MINUTES.get()) {
            context.getSource().m_288197_(() -> Component.m_237113_("§6Bonded: yes"), false);
        } else {
            context.getSource().m_288197_(() -> Component.m_237113_("§7Bonded: no"), false);
        }

        return 1;
    }
    
    /**
     * Get the familiarity level of the held item.
     * Players check their own tool; admins can specify a different player.
     */
    private static int getFamiliarity(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // The player may be someone other than the sender when the get argument is used, so the
        // checks and error text refer to that player's hand.
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("§cPlayer must hold a tool in their main hand!"));
            return 0;
        }
        
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool!"));
            return 0;
        }
        
        // XP and level are fetched separately from FamiliarityHandler rather than derived here,
        // and fromLevel maps the level number back to its enum entry for the name and color.
        int xp = FamiliarityHandler.getFamiliarityXp(heldItem);
        int level = FamiliarityHandler.getFamiliarityLevel(heldItem);
        FamiliarityLevel familiarityLevel = FamiliarityLevel.fromLevel(level);
        String itemName = heldItem.m_41611_().getString();
        String playerName = player.m_7755_().getString();
        
        // Build result message
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§e%s's §f%s§r: §%s%s §7(Level %d, %d XP)",
                playerName, itemName, familiarityLevel.getColor().m_178510_(), familiarityLevel.getName(), level, xp)),
            false
        );
        
        // Show progress to next level
        if (level < FamiliarityLevel.ETHEREAL.getLevel()) {
            // Progress is measured inside the current band only, and any level below ETHEREAL's 10
            // has a next entry to measure against. Example: level 2 with 700 XP spans 450
            // (Journeyman) to 1000 (Expert), so progress is 250, needed is 550 and percent is
            // (int)(250.0 / 550 * 100) = 45, truncated rather than rounded.
            int nextThreshold = FamiliarityLevel.fromLevel(level + 1).getXpThreshold();
            int currentThreshold = familiarityLevel.getXpThreshold();
            int progress = xp - currentThreshold;
            int needed = nextThreshold - currentThreshold;
            // The double cast stops the division from being integer division, which would give 0
            // for every partly filled band; needed is positive for levels 0 through 9 because the
            // thresholds rise strictly.
            int percent = (int) ((double) progress / needed * 100);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format("§7Progress: §a%d%% §7(%d/%d XP to next level)",
                    percent, progress, needed)),
                false
            );
        } else {
            // Reached for level 10 or for any higher value the handler returns.
            context.getSource().m_288197_(
                () -> Component.m_237113_("§6✦ MAX LEVEL ✦"),
                false
            );
        }
        
        // The %% in the progress format prints a literal percent sign.
        return 1;
    }
    
    /**
     * Set familiarity XP on the held item.
     * Admin only. Can specify a different player (defaults to self).
     */
    private static int setFamiliarity(CommandContext<CommandSourceStack> context, ServerPlayer player, int xp) {
        // The player is either the sender or the named argument; in both cases the sender needed
        // m_6761_(2) to reach this node.
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("§cPlayer must hold a tool in their main hand!"));
            return 0;
        }
        
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool!"));
            return 0;
        }
        
        // The argument node already rejects values below 0, so only the top needs clamping: a
        // request for 50000 stores 28000, the ETHEREAL threshold, and the message reports the
        // stored value rather than the request.
        int finalXp = Math.min(xp, FamiliarityLevel.ETHEREAL.getXpThreshold());
        
        FamiliarityHandler.setFamiliarityXp(heldItem, finalXp);
        
        // The level is read back from the handler after the write, so the message shows how the
        // stored XP is interpreted.
        int newLevel = FamiliarityHandler.getFamiliarityLevel(heldItem);
        FamiliarityLevel level = FamiliarityLevel.fromLevel(newLevel);
        String itemName = heldItem.m_41611_().getString();
        String playerName = player.m_7755_().getString();
        
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§aSet §e%s's §f%s §ato §d%d XP §7(Level %d - §%s%s§7)",
                playerName, itemName, finalXp, newLevel, level.getColor().m_178510_(), level.getName())),
            true
        );
        
        return 1;
    }
    
    /**
     * Add familiarity XP to the held item.
     * Admin only. Can specify a different player (defaults to self).
     */
    private static int addFamiliarity(CommandContext<CommandSourceStack> context, ServerPlayer player, int xp) {
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("§cPlayer must hold a tool in their main hand!"));
            return 0;
        }
        
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool!"));
            return 0;
        }
        
        int currentXp = FamiliarityHandler.getFamiliarityXp(heldItem);
        // The sum is computed in long so that a large argument cannot wrap past Integer.MAX_VALUE
        // into a negative total. For example, 28000 plus 2147483647 would overflow as an int, but
        // as a long it is clamped to 28000.
        int newXp = (int) Math.min((long) currentXp + xp, FamiliarityLevel.ETHEREAL.getXpThreshold());
        // actualAdded reports what really changed after clamping: with 27900 XP, adding 500 stores
        // 28000 and reports 100 added.
        int actualAdded = newXp - currentXp;
        
        FamiliarityHandler.setFamiliarityXp(heldItem, newXp);
        
        int newLevel = FamiliarityHandler.getFamiliarityLevel(heldItem);
        String itemName = heldItem.m_41611_().getString();
        String playerName = player.m_7755_().getString();
        
        // Unlike set, this message prints the level number without its name or color.
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§aAdded §d%d XP §ato §e%s's §f%s §7(now %d XP, Level %d)",
                actualAdded, playerName, itemName, newXp, newLevel)),
            true
        );
        
        return 1;
    }
    
    /**
     * Remove familiarity XP from the held item.
     * Admin only. Can specify a different player (defaults to self).
     */
    private static int removeFamiliarity(CommandContext<CommandSourceStack> context, ServerPlayer player, int xp) {
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("§cPlayer must hold a tool in their main hand!"));
            return 0;
        }
        
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool!"));
            return 0;
        }
        
        int currentXp = FamiliarityHandler.getFamiliarityXp(heldItem);
        // XP is floored at 0: with 100 XP, removing 250 stores 0 and reports 100 removed, not 250.
        // The argument node requires at least 1, so every remove asks for some change.
        int newXp = Math.max(currentXp - xp, 0);
        int actualRemoved = currentXp - newXp;
        
        FamiliarityHandler.setFamiliarityXp(heldItem, newXp);
        
        // The level is read back after the write, so a removal that crosses a threshold shows the
        // lower level.
        int newLevel = FamiliarityHandler.getFamiliarityLevel(heldItem);
        String itemName = heldItem.m_41611_().getString();
        String playerName = player.m_7755_().getString();
        
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§cRemoved §d%d XP §cfrom §e%s's §f%s §7(now %d XP, Level %d)",
                actualRemoved, playerName, itemName, newXp, newLevel)),
            true
        );
        
        return 1;
    }
    
    /**
     * Reset familiarity to 0 on the held item.
     * Admin only. Can specify a different player (defaults to self).
     */
    private static int resetFamiliarity(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41619_()) {
            context.getSource().m_81352_(Component.m_237113_("§cPlayer must hold a tool in their main hand!"));
            return 0;
        }
        
        if (!FamiliarityHandler.isValidTool(heldItem)) {
            context.getSource().m_81352_(Component.m_237113_("§cThis item is not a valid GTCEu tool!"));
            return 0;
        }
        
        // Reset writes 0 without reading the old value, so the message cannot say how much was
        // removed and shows no level.
        FamiliarityHandler.setFamiliarityXp(heldItem, 0);
        
        String itemName = heldItem.m_41611_().getString();
        String playerName = player.m_7755_().getString();
        
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§cReset §e%s's §f%s §cfamiliarity to §d0", playerName, itemName)),
            true
        );
        
        return 1;
    }
    
    /**
     * Toggle debug mode for the player.
     * Admin only.
     */
    private static int toggleDebug(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // Debug state belongs to the player, keyed by m_20148_ in FamiliarityHandler, not to the
        // held item, so this command needs no tool and acts only on the source's own player.
        // Reading the state before writing it is what turns the call into a toggle.
        boolean newState = !FamiliarityHandler.isDebugEnabled(player.m_20148_());
        FamiliarityHandler.setDebugEnabled(player.m_20148_(), newState);
        
        String playerName = player.m_7755_().getString();
        
        context.getSource().m_288197_(
            () -> Component.m_237113_(String.format("§e%s§7 familiarity debug mode for §e%s", 
                newState ? "§aEnabled" : "§cDisabled", playerName)),
            true
        );
        
        // The console hint is sent only when debugging is switched on; switching it off sends just
        // the status line.
        if (newState) {
            context.getSource().m_288197_(
                () -> Component.m_237113_("§7Debug messages will appear in console when this player gains familiarity"),
                false
            );
        }
        
        // Always returns 1, because toggling has no input that can be rejected.
        return 1;
    }
}
