package com.example.chairsmp;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

/** Test helpers: a stand-in server with ChairSMP loaded from plugin.yml, and what players get. */
final class Chairs {
    /**
     * Order matters: the custom model data is 1001 + the index, so builder is 1001 and guardian is
     * 1006.
     */
    private static final List<String> TYPES = List.of("builder", "strength", "healer", "explorer", "wealth", "guardian");

    static Server start(File dir) throws Exception {
        Server server = new Server(dir);
        server.start();
        return server;
    }

    /** The messages the player gets from typing the command. */
    static List<String> run(Player p, String command) {
        // Only messages after this point are returned, so earlier ones do not leak in.
        int from = p.getMessages().size();
        p.performCommand(command);
        // This is copied because subList is a view, and later messages would otherwise change it.
        return List.copyOf(p.getMessages().subList(from, p.getMessages().size()));
    }

    /**
     * Throws IndexOutOfBoundsException when the player has no messages.
     */
    static String last(Player p) { return p.getMessages().get(p.getMessages().size() - 1); }

    /** A new operator holding a chair of that type in the main hand. */
    static Player withChair(Server server, String name, String type) {
        Player p = server.join(name);
        p.setOp(true);
        // The player is made an operator because give needs permission; the chair lands in slot 0,
        // the main hand.
        run(p, "chair give " + name + " " + type);
        return p;
    }

    static ItemStack souls(int amount) {
        ItemStack souls = new ItemStack(Material.PAPER, amount);
        ItemMeta meta = souls.getItemMeta();
        // Souls are plain paper, told apart only by the "Chair Soul" display name.
        meta.displayName(Component.text("Chair Soul"));
        souls.setItemMeta(meta);
        return souls;
    }

    /** A chair item as the stand-in prints it. */
    static String chair(String type, int level) {
        // For example, chair("healer", 2) ends with custom-model-data 1003 and chair_level=2.
        return "CLOCK x1 \"" + type.substring(0, 1).toUpperCase() + type.substring(1) + " Chair [Lv " + level + "]\" custom-model-data "
                + (1001 + TYPES.indexOf(type)) + " {chairsmp:chair_type=" + type + ", chairsmp:chair_level=" + level + "}";
    }

    /** The player's potion effects and amplifiers. */
    static String effects(Player p) {
        return Arrays.stream(PotionEffectType.values()).filter(t -> p.getPotionEffect(t) != null)
                .map(t -> t + " " + p.getPotionEffect(t).amplifier()).collect(Collectors.joining(", "));
    }
}
