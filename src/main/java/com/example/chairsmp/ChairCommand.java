/*
 * Handles the /chair subcommands, through which a player gets, rerolls, upgrades or inspects a
 * chair item, and an admin hands one out. A chair is a clock stack whose item meta holds its type
 * and level in the persistent data container. The public static helpers build and read that item,
 * so other classes can recognise chairs. Each player's PlayerData record from the plugin holds a
 * type and level and is saved after every change. get builds from that record, while upgrade and
 * info read type and level from the first chair found in the inventory, and upgrade spends items
 * whose display name contains "Chair Soul".
 */
package com.example.chairsmp;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ChairCommand implements CommandExecutor {
    private final ChairSMP plugin;
    /**
     * Both keys share the "chairsmp" namespace; having a string under the type key is what marks a
     * stack as a chair.
     */
    private static final NamespacedKey CHAIR_TYPE_KEY  = new NamespacedKey("chairsmp", "chair_type");
    private static final NamespacedKey CHAIR_LEVEL_KEY = new NamespacedKey("chairsmp", "chair_level");
    /**
     * randomType draws from this list and give checks input against it, so a new type must be
     * added here and to CUSTOM_MODEL_DATA.
     */
    private static final List<String> VALID_TYPES = List.of(
            "builder", "strength", "healer", "explorer", "wealth", "guardian");

    public ChairCommand(ChairSMP plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning true in every branch stops Bukkit from printing the command's usage text;
        // non-player senders get a plain string.
        if (!(sender instanceof Player p)) { sender.sendMessage("Players only."); return true; }
        if (args.length == 0) { help(p); return true; }

        // Lower-casing makes "GET" and "get" equal; an unknown subcommand falls through to help.
        switch (args[0].toLowerCase()) {
            case "get"     -> cmdGet(p);
            case "give"    -> cmdGive(p, args);
            case "reroll"  -> cmdReroll(p);
            case "upgrade" -> cmdUpgrade(p);
            case "info"    -> cmdInfo(p);
            default        -> help(p);
        }
        return true;
    }

    private void cmdGet(Player p) {
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        // A type is rolled and saved only the first time; later calls reuse the stored type and
        // level and add another chair stack each time.
        if (d.chairType == null) {
            d.chairType = randomType();
            plugin.savePlayerData();
        }
        p.getInventory().addItem(buildChairItem(d.chairType, d.chairLevel));
        p.sendMessage(Component.text("You received your " + cap(d.chairType) + " Chair (Lv " + d.chairLevel + ")!",
                NamedTextColor.GOLD));
    }

    private void cmdGive(Player p, String[] args) {
        if (!p.hasPermission("chairsmp.admin")) {
            p.sendMessage(Component.text("No permission.", NamedTextColor.RED)); return;
        }
        // args[1] is the target name and args[2] the type, so fewer than three arguments cannot be
        // served.
        if (args.length < 3) {
            p.sendMessage(Component.text("Usage: /chair give <player> <type>", NamedTextColor.RED)); return;
        }
        String type = args[2].toLowerCase();
        if (!VALID_TYPES.contains(type)) {
            p.sendMessage(Component.text("Invalid type: " + type, NamedTextColor.RED)); return;
        }
        // Only online players can be resolved here; null means no online match.
        Player target = p.getServer().getPlayer(args[1]);
        if (target == null) { p.sendMessage(Component.text("Player not found.", NamedTextColor.RED)); return; }
        // A given chair always starts at level 1 and leaves the target's PlayerData unchanged.
        target.getInventory().addItem(buildChairItem(type, 1));
        p.sendMessage(Component.text("Gave " + cap(type) + " Chair to " + target.getName(), NamedTextColor.GREEN));
    }

    private void cmdReroll(Player p) {
        ItemStack chair = findChairInInventory(p);
        if (chair == null) {
            p.sendMessage(Component.text("You don't have a chair!", NamedTextColor.RED)); return;
        }
        // The draw covers all six types, so the new type can equal the old one.
        String newType = randomType();
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairType = newType;
        // Rerolling resets the level to 1 in both the record and the item.
        d.chairLevel = 1;
        plugin.savePlayerData();
        // The meta is rebuilt from the existing stack and set in place, so the chair stays in its
        // slot.
        chair.setItemMeta(buildChairMeta(newType, 1, chair));
        p.sendMessage(Component.text("Rerolled to " + cap(newType) + " Chair!", NamedTextColor.AQUA));
    }

    private void cmdUpgrade(Player p) {
        ItemStack chair = findChairInInventory(p);
        if (chair == null) {
            p.sendMessage(Component.text("You don't have a chair!", NamedTextColor.RED)); return;
        }
        // Type and level come from the item, not from PlayerData; the record is overwritten with
        // the new level below.
        String type = getChairTypeFromItem(chair);
        int level   = getChairLevelFromItem(chair);
        if (type == null) {
            p.sendMessage(Component.text("Invalid chair item.", NamedTextColor.RED)); return;
        }
        // Levels run 1 to 3, so only levels 1 and 2 can be upgraded, each for 10 souls.
        if (level >= 3) {
            p.sendMessage(Component.text("Already max level!", NamedTextColor.YELLOW)); return;
        }
        int cost = 10;
        // Example: soul stacks of 4 and 7 give 11, enough for the cost; removeSouls then empties
        // the 4-stack and takes 6 from the 7-stack, leaving 1.
        int souls = countSouls(p);
        if (souls < cost) {
            p.sendMessage(Component.text("Need " + cost + " Chair Souls (have " + souls + ").", NamedTextColor.RED));
            return;
        }
        // Removal cannot fall short because the count check above has just confirmed at least cost
        // souls.
        removeSouls(p, cost);
        int newLevel = level + 1;
        PlayerData d = plugin.getPlayerData(p.getUniqueId());
        d.chairLevel = newLevel;
        plugin.savePlayerData();
        chair.setItemMeta(buildChairMeta(type, newLevel, chair));
        p.sendMessage(Component.text("Upgraded to Level " + newLevel + "!", NamedTextColor.GREEN));
    }

    private void cmdInfo(Player p) {
        ItemStack chair = findChairInInventory(p);
        // A null type covers both "no chair found" and a chair whose type entry is missing, so one
        // check handles both.
        String type = chair != null ? getChairTypeFromItem(chair) : null;
        int level   = chair != null ? getChairLevelFromItem(chair) : 1;
        if (type == null) {
            p.sendMessage(Component.text("No chair found.", NamedTextColor.GRAY)); return;
        }
        p.sendMessage(Component.text("=== " + cap(type) + " Chair Lv " + level + " ===", NamedTextColor.GOLD));
        p.sendMessage(Component.text(getChairDescription(type, level), NamedTextColor.AQUA));
    }

    /**
     * Any level below 2 gets the first text, so levels 2 and 3 show the same description; an
     * unlisted type gets "Unknown chair.".
     */
    private String getChairDescription(String type, int level) {
        return switch (type) {
            case "builder"   -> level < 2 ? "Passive: +2 HP | Active: Haste I (20s)"
                                          : "Passive: +4 HP | Active: Haste II + Speed I (20s)";
            case "strength"  -> level < 2 ? "Passive: +2 HP | Active: Strength I (20s)"
                                          : "Passive: +4 HP | Active: Strength II (20s)";
            case "healer"    -> level < 2 ? "Passive: +2 HP | Active: Regen I (20s)"
                                          : "Passive: +4 HP | Active: Regen II (20s)";
            case "explorer"  -> level < 2 ? "Passive: Speed I | Active: Double Jump"
                                          : "Passive: Speed I | Active: Double Jump x2";
            case "wealth"    -> level < 2 ? "Active: Luck I (20s)"
                                          : "Active: Luck I + Saturation I (20s) | Trades cheaper + Ore drops x2";
            case "guardian"  -> level < 2 ? "Passive: Resistance I + Speed I | Active: Slowness I"
                                          : "Passive: Resistance I + Speed I | Active: Shield undisableable + Slowness I";
            default -> "Unknown chair.";
        };
    }

    private void help(Player p) {
        p.sendMessage(Component.text("--- ChairSMP 2.1 ---", NamedTextColor.GOLD));
        p.sendMessage(Component.text("/chair get",     NamedTextColor.YELLOW).append(Component.text(" - Get your chair", NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair reroll",  NamedTextColor.YELLOW).append(Component.text(" - Reroll chair type", NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair upgrade", NamedTextColor.YELLOW).append(Component.text(" - Upgrade chair (10 souls)", NamedTextColor.WHITE)));
        p.sendMessage(Component.text("/chair info",    NamedTextColor.YELLOW).append(Component.text(" - View current chair stats", NamedTextColor.WHITE)));
        p.sendMessage(Component.text("Right-click chair to activate ability!", NamedTextColor.AQUA));
    }

    /**
     * Every chair is a single clock; its type only shows through the name, model data and stored
     * keys.
     */
    public static ItemStack buildChairItem(String type, int level) {
        ItemStack item = new ItemStack(Material.CLOCK);
        item.setItemMeta(buildChairMeta(type, level, item));
        return item;
    }

    private static ItemMeta buildChairMeta(String type, int level, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(cap(type) + " Chair [Lv " + level + "]", NamedTextColor.GOLD));
        // A type missing from the map gets model data 0.
        meta.setCustomModelData(CUSTOM_MODEL_DATA.getOrDefault(type, 0));
        meta.getPersistentDataContainer().set(CHAIR_TYPE_KEY,  PersistentDataType.STRING,  type);
        meta.getPersistentDataContainer().set(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER, level);
        return meta;
    }

    public static boolean isChairItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR || !item.hasItemMeta()) return false;
        // Only the type key is checked; the level key may be absent, which getChairLevelFromItem
        // treats as level 1.
        return item.getItemMeta().getPersistentDataContainer().has(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    public static String getChairTypeFromItem(ItemStack item) {
        if (!isChairItem(item)) return null;
        return item.getItemMeta().getPersistentDataContainer().get(CHAIR_TYPE_KEY, PersistentDataType.STRING);
    }

    public static int getChairLevelFromItem(ItemStack item) {
        // Non-chair items and chairs without a stored level both read as level 1.
        if (!isChairItem(item)) return 1;
        Integer l = item.getItemMeta().getPersistentDataContainer().get(CHAIR_LEVEL_KEY, PersistentDataType.INTEGER);
        return l != null ? l : 1;
    }

    public static ItemStack findChairInInventory(Player p) {
        // Returns the first chair in getContents order, so with several chairs the later ones are
        // ignored; empty slots come back null and are rejected by isChairItem.
        for (ItemStack i : p.getInventory().getContents()) if (isChairItem(i)) return i;
        // The off hand is checked only if no chair was found in the contents.
        if (isChairItem(p.getInventory().getItemInOffHand())) return p.getInventory().getItemInOffHand();
        return null;
    }

    /**
     * A fresh Random is made per call; each of the six types is equally likely.
     */
    private static String randomType() { return VALID_TYPES.get(new Random().nextInt(VALID_TYPES.size())); }
    /**
     * Upper-cases only the first letter, e.g. "healer" becomes "Healer"; an empty string stays
     * empty.
     */
    private static String cap(String s) { return s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1); }

    private int countSouls(Player p) {
        int n = 0;
        // Adds up whole stack amounts, so two stacks of 5 count as 10 souls.
        for (ItemStack i : p.getInventory().getContents()) if (isSoulItem(i)) n += i.getAmount();
        return n;
    }

    private void removeSouls(Player p, int amount) {
        for (ItemStack i : p.getInventory().getContents()) {
            if (!isSoulItem(i)) continue;
            // Stacks are drained in inventory order: a stack large enough covers the rest and
            // stops the loop, otherwise it is set to 0 and its amount is subtracted.
            if (i.getAmount() >= amount) { i.setAmount(i.getAmount() - amount); return; }
            amount -= i.getAmount(); i.setAmount(0);
        }
    }

    private boolean isSoulItem(ItemStack i) {
        if (i == null || i.getType() == Material.AIR || !i.hasItemMeta()) return false;
        var name = i.getItemMeta().displayName();
        if (name == null) return false;
        // Any item of any material counts if its plain-text display name contains "Chair Soul";
        // items without a custom display name never count.
        return PlainTextComponentSerializer.plainText().serialize(name).contains("Chair Soul");
    }

    // Custom model data value for each chair type's item texture
    private static final Map<String, Integer> CUSTOM_MODEL_DATA = Map.of(
            "builder", 1001, "strength", 1002, "healer", 1003,
            "explorer", 1004, "wealth", 1005, "guardian", 1006);
}
