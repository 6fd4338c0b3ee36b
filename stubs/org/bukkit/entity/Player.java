// Stand-in of the Paper server's API (see README).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** An online player; the actions at the bottom are the host's part of what the player does. */
public class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private boolean op, allowFlight, flying;
    private double maxHealth = 20, health = 20;
    private Vector velocity = new Vector(0, 0, 0);
    private MerchantInventory openInventory;

    public Player(Server server, String name, World world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(world, 0, 64, 0);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    public Server getServer() { return server; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public PlayerInventory getInventory() { return inventory; }

    /**
     * hasPermission reads only this flag, unlike Bukkit, where non-operators still hold
     * permissions that default to true.
     */
    public void setOp(boolean value) { op = value; }

    /** An operator has every permission, other players none. */
    @Override public boolean hasPermission(String permission) { return op; }

    /**
     * Messages are only recorded and printed to standard output; getMessages below is not part of
     * Bukkit's Player.
     */
    @Override public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override public List<String> getMessages() { return messages; }

    /** Adding an effect replaces one of the same type. */
    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public double getMaxHealth() { return maxHealth; }
    public void setMaxHealth(double value) { maxHealth = value; }
    public double getHealth() { return health; }
    /**
     * Any value is stored, unlike Bukkit, which throws when health is below 0 or above the
     * maximum.
     */
    public void setHealth(double value) { health = value; }

    public boolean getAllowFlight() { return allowFlight; }
    /**
     * Turning flight off leaves flying set here, unlike Bukkit, which also stops the player
     * flying.
     */
    public void setAllowFlight(boolean value) { allowFlight = value; }
    public boolean isFlying() { return flying; }
    /**
     * Bukkit throws when asked to fly without allowed flight; this stub accepts it.
     */
    public void setFlying(boolean value) { flying = value; }

    /**
     * Hands out the stored Vector itself, so changes to it alter the player's velocity.
     */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector value) { velocity = value; }

    /**
     * Always SURVIVAL; no setter exists.
     */
    public GameMode getGameMode() { return GameMode.SURVIVAL; }

    public int getCooldown(Material material) { return cooldowns.getOrDefault(material, 0); }
    /**
     * Stored ticks never count down here, unlike Bukkit, where a cooldown runs out over time.
     */
    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    /**
     * Plays nothing.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { }

    // --- What the player does ---

    public boolean performCommand(String commandLine) { return server.dispatchCommand(this, commandLine); }

    /** Clicks with the item in the main hand. */
    public PlayerInteractEvent interact(Action action) {
        PlayerInteractEvent e = new PlayerInteractEvent(this, action, inventory.getItemInMainHand());
        server.getPluginManager().callEvent(e);
        return e;
    }

    /** A double jump: a flight toggle, only while the player may fly. */
    public void jump() {
        if (!allowFlight) return;
        PlayerToggleFlightEvent e = new PlayerToggleFlightEvent(this);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) flying = true;
    }

    /** Breaks a block where the player stands with the main-hand item; unless the break is cancelled, its drops land in the world. */
    public void breakBlock(Material type) {
        Block block = new Block(type, getLocation());
        BlockBreakEvent e = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) return;
        for (ItemStack drop : block.getDrops(inventory.getItemInMainHand(), this))
            getWorld().dropItemNaturally(block.getLocation(), drop);
    }

    public void openMerchant(Villager villager) {
        openInventory = new MerchantInventory(villager);
        server.getPluginManager().callEvent(new InventoryOpenEvent(this, openInventory));
    }

    /** Trades at that offer of the open trade screen, which uses it once more; with no screen open, nothing. */
    public void trade(int offer) {
        if (openInventory == null) return;
        MerchantRecipe r = openInventory.getMerchant().getRecipe(offer);
        r.setUses(r.getUses() + 1);
    }

    public void closeInventory() {
        if (openInventory != null) server.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }

    public void die() { server.getPluginManager().callEvent(new PlayerDeathEvent(this)); }
}
