/*
 * Gives players chair abilities: right-clicking a chair item applies a 20-second set of active
 * effects, starts a 25-second cooldown and schedules a task that later strips the effects. The
 * UUID-keyed maps are the shared state: activeChair names the live type, timerTasks holds the
 * pending expiry and serves as the "ability is live" check, cooldowns stores an end time,
 * jumpsLeft counts Explorer double-jumps and savedRecipes holds a villager's trades while they are
 * discounted. The event handlers read these maps to run Explorer jumps, Wealth ore drops and
 * villager discounts, and death or quit clears them. startPassiveTasks must be called once after
 * construction to start the repeating tasks.
 */
package com.example.chairsmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * ChairListener — 20-second ability windows, 25-second cooldowns, full effects per chair type.
 */
public class ChairListener implements Listener {

    /**
     * Used as the owner of every scheduled task and to reach per-player PlayerData for extra-heart
     * bookkeeping.
     */
    private final ChairSMP plugin;

    // Active ability per player (chair type while ability is live)
    private final Map<UUID, String>    activeChair = new HashMap<>();
    /**
     * The handlers treat a key here as "ability currently running"; entries are removed by
     * deactivateAbility or cleanupPlayer.
     */
    private final Map<UUID, BukkitTask>timerTasks  = new HashMap<>();
    /**
     * Holds a System.currentTimeMillis end time; this class overwrites entries on each activation
     * and never removes them, and a value in the past simply lets the next activation through.
     */
    private final Map<UUID, Long>      cooldowns   = new HashMap<>();

    // Explorer double-jump
    private final Map<UUID, Integer> jumpsLeft = new HashMap<>();

    // Wealth villager price backups
    private final Map<UUID, List<MerchantRecipe>> savedRecipes = new HashMap<>();
    /**
     * At 20 ticks per second, ACTIVE_TICKS is 400, which serves both as the potion duration and as
     * the delay of the expiry task.
     */
    private static final int ACTIVE_SECS  = 20;
    private static final int ACTIVE_TICKS = ACTIVE_SECS * 20;
    /**
     * The cooldown is counted from activation, so after the 20 s window ends the player waits
     * another 5 s (25 − 20).
     */
    private static final int COOLDOWN_SECS = 25;

    // Block types the Wealth chair duplicates
    private static final Set<Material> ORE_BLOCKS = Set.of(
            Material.COAL_ORE,    Material.DEEPSLATE_COAL_ORE,
            Material.IRON_ORE,    Material.DEEPSLATE_IRON_ORE,
            Material.COPPER_ORE,  Material.DEEPSLATE_COPPER_ORE,
            Material.GOLD_ORE,    Material.DEEPSLATE_GOLD_ORE,
            Material.REDSTONE_ORE,Material.DEEPSLATE_REDSTONE_ORE,
            Material.EMERALD_ORE, Material.DEEPSLATE_EMERALD_ORE,
            Material.LAPIS_ORE,   Material.DEEPSLATE_LAPIS_ORE,
            Material.DIAMOND_ORE, Material.DEEPSLATE_DIAMOND_ORE,
            Material.NETHER_GOLD_ORE, Material.NETHER_QUARTZ_ORE,
            Material.ANCIENT_DEBRIS
    );

    public ChairListener(ChairSMP plugin) {
        this.plugin = plugin;
    }

    // ================================================================
    // Passive tasks — called once from onEnable
    // ================================================================

    public void startPassiveTasks() {
        // Every 3 sec: passive effect while carrying a chair
        new BukkitRunnable() {
            // Runs every 60 ticks (3 s) from the first tick, while each effect lasts 100 ticks, so
            // every refresh overlaps the previous one by 40 ticks and the buff does not lapse
            // while a chair stays in the inventory.
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    ItemStack chair = ChairCommand.findChairInInventory(p);
                    String type = ChairCommand.getChairTypeFromItem(chair);
                    // Players with no recognised chair type are skipped.
                    if (type == null) continue;

                    switch (type) {
                        // The three booleans are ambient, particles and icon, so this Speed shows
                        // neither particles nor an icon.
                        case "explorer" ->
                                p.addPotionEffect(new PotionEffect(
                                        PotionEffectType.SPEED, 100, 0, true, false, false));
                        case "guardian" -> {
                            // Carried: Resistance I + Speed I
                            p.addPotionEffect(new PotionEffect(
                                    PotionEffectType.RESISTANCE, 100, 0, true, false, false));
                            p.addPotionEffect(new PotionEffect(
                                    PotionEffectType.SPEED, 100, 0, true, false, false));
                        }
                        // builder, strength, healer, wealth → effects only while active
                        default -> { }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 60L);

        // Tick task: clear shield cooldown every 2 ticks for Guardian
        new BukkitRunnable() {
            // Every 2 ticks, players with a live Guardian ability get their shield cooldown reset
            // to zero, so a shield disable lasts at most about 2 ticks.
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    UUID uuid = p.getUniqueId();
                    if ("guardian".equals(activeChair.get(uuid)) && timerTasks.containsKey(uuid)) {
                        p.setCooldown(Material.SHIELD, 0);
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }

    // ================================================================
    // Right-click → activate ability
    // ================================================================

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Left-clicks and physical actions pass through untouched.
        if (e.getAction() != Action.RIGHT_CLICK_AIR
                && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = e.getItem();
        if (!ChairCommand.isChairItem(item)) return;

        // Cancelling stops the held chair item's normal right-click use from going ahead once it
        // is known to be a chair.
        e.setCancelled(true);
        Player p    = e.getPlayer();
        UUID uuid   = p.getUniqueId();
        String type = ChairCommand.getChairTypeFromItem(item);
        int level   = ChairCommand.getChairLevelFromItem(item);

        // Example: activated at t = 0, clicked again at t = 10.3 s, cdEnd − now = 14700 ms, 14700
        // / 1000 + 1 = 15 s; the +1 rounds up so 400 ms left shows as 1s rather than 0s.
        long now = System.currentTimeMillis();
        Long cdEnd = cooldowns.get(uuid);
        if (cdEnd != null && now < cdEnd) {
            long secs = (cdEnd - now) / 1000 + 1;
            p.sendMessage(Component.text("Cooldown: " + secs + "s", NamedTextColor.RED));
            return;
        }

        // Independent of the cooldown timing, this stops a second activation from stacking effects
        // or scheduling a second expiry task.
        if (timerTasks.containsKey(uuid)) {
            p.sendMessage(Component.text("Ability already active!", NamedTextColor.YELLOW));
            return;
        }

        activateAbility(p, type, level);
    }

    /**
     * Records the type first, applies effects, then schedules expiry and stores the task with the
     * cooldown; the map entries are what onBlockBreak, onInventoryOpen and the Guardian tick task
     * look for.
     */
    private void activateAbility(Player p, String type, int level) {
        UUID uuid = p.getUniqueId();
        activeChair.put(uuid, type);

        applyActiveEffects(p, type, level);

        p.sendMessage(Component.text(cap(type) + " ability active for " + ACTIVE_SECS + "s!", NamedTextColor.GREEN));
        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.2f);

        BukkitTask task = new BukkitRunnable() {
            // Fires once after 400 ticks; cleanupPlayer cancels it if the player dies or quits
            // first.
            @Override public void run() { deactivateAbility(p); }
        }.runTaskLater(plugin, ACTIVE_TICKS);

        timerTasks.put(uuid, task);
        cooldowns.put(uuid, System.currentTimeMillis() + COOLDOWN_SECS * 1000L);
    }

    /**
     * The map entries are cleared before effects are removed, so the handlers stop treating the
     * ability as live; with no activeChair entry the effects are left alone but the message is
     * still sent.
     */
    private void deactivateAbility(Player p) {
        UUID uuid = p.getUniqueId();
        String type = activeChair.remove(uuid);
        timerTasks.remove(uuid);
        if (type != null) removeActiveEffects(p, type);
        p.sendMessage(Component.text("Ability expired.", NamedTextColor.GRAY));
    }

    // ================================================================
    // Active effects per type
    // ================================================================

    private void applyActiveEffects(Player p, String type, int level) {
        // Types not listed here apply nothing, yet activateAbility still gives them a timer and a
        // cooldown.
        switch (type) {

            // Amplifier 1 means Haste II (level 2 and up), 0 means Haste I; this constructor form
            // shows particles.
            case "builder" -> {
                // Haste: lv1 = Haste I + extra hearts, lv2 = Haste II + Speed
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.HASTE, ACTIVE_TICKS,
                        level >= 2 ? 1 : 0, true, true));
                if (level >= 2)
                    p.addPotionEffect(new PotionEffect(
                            PotionEffectType.SPEED, ACTIVE_TICKS, 0, true, true));
                PlayerData d = plugin.getPlayerData(p.getUniqueId());
                // Counted in health points, so 2 is one heart and 4 is two; example: max 20 at
                // level 2 becomes 24, capped at 40, and extraHearts keeps 4 so restoreMaxHealth
                // can take it back off.
                int extra = level >= 2 ? 4 : 2;
                d.extraHearts = extra;
                p.setMaxHealth(Math.min(40, p.getMaxHealth() + extra));
            }

            case "strength" -> {
                // Strength: I (lv1), II (lv2) + max hearts
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.STRENGTH, ACTIVE_TICKS,
                        level >= 2 ? 1 : 0, true, true));
                PlayerData d = plugin.getPlayerData(p.getUniqueId());
                int extra = level >= 2 ? 4 : 2;
                d.extraHearts = extra;
                p.setMaxHealth(Math.min(40, p.getMaxHealth() + extra));
            }

            case "healer" -> {
                // Regen: I (lv1), II (lv2) + max hearts
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.REGENERATION, ACTIVE_TICKS,
                        level >= 2 ? 1 : 0, true, true));
                PlayerData d = plugin.getPlayerData(p.getUniqueId());
                int extra = level >= 2 ? 4 : 2;
                d.extraHearts = extra;
                p.setMaxHealth(Math.min(40, p.getMaxHealth() + extra));
            }

            // Allowing flight makes a double jump press fire PlayerToggleFlightEvent, which
            // onToggleFlight turns into a jump while jumpsLeft has an entry.
            case "explorer" -> {
                // Double jump: lv1 = 1 jump, lv2 = 2 jumps, swift air handled by passive Speed
                int maxJumps = level >= 2 ? 2 : 1;
                jumpsLeft.put(p.getUniqueId(), maxJumps);
                p.setAllowFlight(true);
                p.sendMessage(Component.text("Double-jump ready (" + maxJumps + "x)!",
                        NamedTextColor.AQUA));
            }

            case "wealth" -> {
                // Luck I, plus Saturation at lv2; villager discount handled on inventory open
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.LUCK, ACTIVE_TICKS,  0, true, true));
                if (level >= 2)
                    p.addPotionEffect(new PotionEffect(
                            PotionEffectType.SATURATION, ACTIVE_TICKS, 0, true, true));
                // Block-drop duplication is handled in onBlockBreak while active
            }

            // Resistance and Speed are hidden (no particles, no icon) while Slowness is shown; the
            // shield cooldown is cleared by the 2-tick task instead of here.
            case "guardian" -> {
                // Active: Speed I, Slowness I, Resistance I, Shield cooldown = 0
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.SLOWNESS, ACTIVE_TICKS, 0, true, true));
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.RESISTANCE, ACTIVE_TICKS, 0, true, false, false));
                p.addPotionEffect(new PotionEffect(
                        PotionEffectType.SPEED, ACTIVE_TICKS, 0, true, false, false));
            }
        }
    }

    /**
     * Effects are removed by type, which also strips the same effect from other sources, such as
     * the carried-chair Speed that the 3-second task puts back; Guardian drops only Slowness and
     * leaves its Resistance and Speed to run out with their 400-tick duration.
     */
    private void removeActiveEffects(Player p, String type) {
        switch (type) {
            case "builder" -> {
                p.removePotionEffect(PotionEffectType.HASTE);
                p.removePotionEffect(PotionEffectType.SPEED);
                restoreMaxHealth(p);
            }
            case "strength" -> {
                p.removePotionEffect(PotionEffectType.STRENGTH);
                restoreMaxHealth(p);
            }
            case "healer" -> {
                p.removePotionEffect(PotionEffectType.REGENERATION);
                restoreMaxHealth(p);
            }
            case "explorer" -> {
                jumpsLeft.remove(p.getUniqueId());
                // Creative and spectator players keep their flight.
                if (!p.getGameMode().equals(GameMode.CREATIVE)
                        && !p.getGameMode().equals(GameMode.SPECTATOR)) {
                    p.setAllowFlight(false);
                    p.setFlying(false);
                }
            }
            case "wealth" -> {
                p.removePotionEffect(PotionEffectType.LUCK);
                p.removePotionEffect(PotionEffectType.SATURATION);
                // Villager recipe restoration happens when merchant inventory closes
            }
            case "guardian" -> p.removePotionEffect(PotionEffectType.SLOWNESS);
        }
    }

    /**
     * Example: max 24 with extraHearts 4 becomes 20, floored at 2, and health 23 is clamped to 20;
     * zeroing extraHearts makes a second call do nothing.
     */
    private void restoreMaxHealth(Player p) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        if (d.extraHearts > 0) {
            p.setMaxHealth(Math.max(2, p.getMaxHealth() - d.extraHearts));
            if (p.getHealth() > p.getMaxHealth()) p.setHealth(p.getMaxHealth());
            d.extraHearts = 0;
        }
    }

    // ================================================================
    // Explorer: Double-Jump
    // ================================================================

    @EventHandler
    public void onToggleFlight(PlayerToggleFlightEvent e) {
        Player p  = e.getPlayer();
        UUID uuid = p.getUniqueId();
        // Only players with an Explorer ability in progress are handled here; everyone else
        // toggles flight normally.
        if (!jumpsLeft.containsKey(uuid)) return;
        if (p.getGameMode() == GameMode.CREATIVE
                || p.getGameMode() == GameMode.SPECTATOR) return;

        // Cancelling keeps the player out of real flight, so the press only triggers the jump.
        e.setCancelled(true);
        int remaining = jumpsLeft.get(uuid);
        // Reached when a press arrives after the last jump but before the scheduled flight removal
        // has run.
        if (remaining <= 0) {
            p.setAllowFlight(false);
            jumpsLeft.remove(uuid);
            return;
        }

        // Only the vertical component is replaced, so horizontal momentum carries into the jump.
        p.setVelocity(p.getVelocity().setY(1.0));
        p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_FLAP, 0.5f, 1.5f);
        jumpsLeft.put(uuid, remaining - 1);

        // Example: level 2 starts at 2; the first press leaves 1 and the second leaves 0, which
        // schedules flight removal 40 ticks (2 s) later unless the player is flying by then.
        if (remaining - 1 <= 0)
            new BukkitRunnable() {
                @Override public void run() {
                    if (!p.isFlying()) p.setAllowFlight(false);
                }
            }.runTaskLater(plugin, 40L);
    }

    // ================================================================
    // Wealth: duplicate block drops (ore blocks only)
    // ================================================================

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        // MONITOR together with ignoreCancelled means this runs after other handlers and skips
        // cancelled breaks, so extra drops follow only breaks that go through.
        Player p  = e.getPlayer();
        UUID uuid = p.getUniqueId();
        if (!"wealth".equals(activeChair.get(uuid))) return;
        if (!timerTasks.containsKey(uuid)) return;

        Block block = e.getBlock();
        if (!ORE_BLOCKS.contains(block.getType())) return;

        // Collect what would drop and give a second set 2 ticks later
        Collection<ItemStack> extraDrops = block.getDrops(
                p.getInventory().getItemInMainHand(), p);
        // The drops are computed here for the held tool and this player while the block is still
        // ore; adding 0.5 on each axis spawns them from the block's centre.
        Location loc = block.getLocation().add(0.5, 0.5, 0.5);

        // Spawned 2 ticks after the break, one extra copy of each computed drop.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (ItemStack drop : extraDrops) {
                    // Each drop is cloned before spawning so the dropped entity does not share the
                    // collected stack.
                    if (drop != null && drop.getType() != Material.AIR)
                        loc.getWorld().dropItemNaturally(loc, drop.clone());
                }
            }
        }.runTaskLater(plugin, 2L);
    }

    // ================================================================
    // Wealth: halve villager prices while ability is active
    // ================================================================

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {
        if (!(e.getPlayer() instanceof Player p)) return;
        if (!(e.getInventory() instanceof MerchantInventory merchantInv)) return;

        UUID uuid = p.getUniqueId();
        // Discounts apply only to a player whose Wealth ability is running.
        if (!"wealth".equals(activeChair.get(uuid))) return;
        if (!timerTasks.containsKey(uuid)) return;

        Merchant merchant = merchantInv.getMerchant();
        if (!(merchant instanceof Villager villager)) return;

        // Back up original recipes and replace with discounted copies
        List<MerchantRecipe> originals = merchant.getRecipes();
        // A shallow copy of the list, so the recipe objects are the villager's own and get their
        // uses updated on close; a later open overwrites the backup for the same villager.
        savedRecipes.put(villager.getUniqueId(), new ArrayList<>(originals));

        List<MerchantRecipe> discounted = new ArrayList<>();
        for (MerchantRecipe r : originals) {
            // The copy keeps the result, use counts, maxUses, XP settings and price multiplier;
            // ingredients are added below.
            MerchantRecipe cheap = new MerchantRecipe(
                    r.getResult(), r.getUses(), r.getMaxUses(),
                    r.hasExperienceReward(), r.getVillagerExperience(),
                    r.getPriceMultiplier()
            );
            for (ItemStack ing : r.getIngredients()) {
                if (ing != null && ing.getType() != Material.AIR) {
                    ItemStack half = ing.clone();
                    // Integer halving with a floor of 1: 5 → 2, 1 → 1, 64 → 32.
                    half.setAmount(Math.max(1, ing.getAmount() / 2));
                    cheap.addIngredient(half);
                } else {
                    // An AIR placeholder keeps the ingredient slots in the same positions.
                    cheap.addIngredient(new ItemStack(Material.AIR));
                }
            }
            discounted.add(cheap);
        }
        merchant.setRecipes(discounted);
        p.sendMessage(Component.text("Wealth: villager prices halved!", NamedTextColor.GOLD));
    }

    /**
     * Runs for every player closing a villager trade screen, whether or not Wealth is active, and
     * restores trades only if a backup exists.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!(e.getInventory() instanceof MerchantInventory merchantInv)) return;
        Merchant merchant = merchantInv.getMerchant();
        if (!(merchant instanceof Villager villager)) return;

        List<MerchantRecipe> orig = savedRecipes.remove(villager.getUniqueId());
        // No backup means this villager's trades were not discounted.
        if (orig == null) return;
        // Keep the uses of the discounted trades, so the stock still runs out
        for (int i = 0; i < orig.size(); i++) orig.get(i).setUses(merchant.getRecipe(i).getUses());
        // The uses loop matched trades by index, which lines up because the discounted list was
        // built in the same order from these originals.
        merchant.setRecipes(orig);
    }

    // ================================================================
    // Cleanup on death / quit
    // ================================================================

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        cleanupPlayer(e.getEntity());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        cleanupPlayer(e.getPlayer());
    }

    /**
     * Cancelling the task first keeps deactivateAbility from running later for this player;
     * cooldowns and savedRecipes are not touched, so the cooldown still applies after respawn or
     * rejoin.
     */
    private void cleanupPlayer(Player p) {
        UUID uuid = p.getUniqueId();
        BukkitTask t = timerTasks.remove(uuid);
        if (t != null) t.cancel();

        String type = activeChair.remove(uuid);
        if (type != null) removeActiveEffects(p, type);

        jumpsLeft.remove(uuid);

        // Flight is reset for any survival or adventure player here, even without an Explorer
        // ability.
        if (!p.getGameMode().equals(GameMode.CREATIVE)
                && !p.getGameMode().equals(GameMode.SPECTATOR)) {
            p.setAllowFlight(false);
            p.setFlying(false);
        }
    }

    // ================================================================
    // Helpers
    // ================================================================

    private static String cap(String s) {
        // Example: "builder" → "Builder"; an empty string is returned unchanged.
        return s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
