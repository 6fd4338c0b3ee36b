// Stand-in of the Paper server's console (stubs/, see README): the host's part of what players do, one line each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class Console {
    private static final String USAGE = "Usage: join NAME | op NAME | [NAME] /chair ARGS... | give NAME MATERIAL AMOUNT [DISPLAY NAME...]"
            + " | NAME use|jump|close|die|quit|status | NAME break MATERIAL | NAME trade [MATERIAL AMOUNT RESULT] | NAME buy | wait TICKS | stop";

    /** The villager that "trade" opens: a new one with an offer, else the last one. */
    private static Villager villager = new Villager();

    private Console() { }

    /** Starts the server with plugins/ under the working directory and reads lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                if (!run(server, line.trim().split("\\s+"))) System.out.println(USAGE);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
        server.stop();
    }

    private static boolean run(Server server, String[] w) {
        if (w[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line(w, 0).substring(1));
            return true;
        }
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            case "op"   -> player(server, w[1]).setOp(true);
            case "wait" -> server.advance(Long.parseLong(w[1]));
            case "give" -> {
                ItemStack item = new ItemStack(material(w[2]), Integer.parseInt(w[3]));
                if (w.length > 4) {
                    ItemMeta meta = item.getItemMeta();
                    meta.displayName(Component.text(line(w, 4)));
                    item.setItemMeta(meta);
                }
                player(server, w[1]).getInventory().addItem(item);
            }
            default -> { return act(server, player(server, w[0]), w); }
        }
        return true;
    }

    private static boolean act(Server server, Player p, String[] w) {
        switch (w[1]) {
            case "use"    -> p.interact(Action.RIGHT_CLICK_AIR);
            case "jump"   -> p.jump();
            case "break"  -> p.breakBlock(material(w[2]));
            case "close"  -> p.closeInventory();
            case "die"    -> p.die();
            case "quit"   -> server.quit(p);
            case "status" -> status(p);
            case "buy"    -> p.trade(0);
            case "trade"  -> {
                if (w.length > 2) {
                    MerchantRecipe offer = new MerchantRecipe(new ItemStack(material(w[4])), 0, 12, true, 1, 0.05f);
                    offer.addIngredient(new ItemStack(material(w[2]), Integer.parseInt(w[3])));
                    villager = new Villager();
                    villager.setRecipes(List.of(offer));
                }
                p.openMerchant(villager);
                for (MerchantRecipe r : villager.getRecipes())
                    System.out.println("[" + p.getName() + " trade] " + r + ", used " + r.getUses() + "/" + r.getMaxUses());
            }
            default -> {
                if (!w[1].startsWith("/")) return false;
                p.performCommand(line(w, 1).substring(1));
            }
        }
        return true;
    }

    private static void status(Player p) {
        String at = "[" + p.getName() + " status] ";
        for (PotionEffectType t : PotionEffectType.values()) {
            PotionEffect e = p.getPotionEffect(t);
            if (e != null) System.out.println(at + "effect " + t + " " + e.amplifier());
        }
        System.out.println(at + "health " + p.getHealth() + "/" + p.getMaxHealth() + ", may fly " + p.getAllowFlight()
                + ", flying " + p.isFlying() + ", velocity " + p.getVelocity());
        for (Material m : Material.values())
            if (p.getCooldown(m) > 0) System.out.println(at + "cooldown " + m + " " + p.getCooldown(m));
        ItemStack[] slots = p.getInventory().getContents();
        for (int i = 0; i < slots.length; i++)
            if (slots[i] != null && slots[i].getType() != Material.AIR) System.out.println(at + "slot " + i + ": " + slots[i]);
        for (ItemStack d : p.getWorld().getDroppedItems()) System.out.println(at + "dropped " + d);
    }

    private static Player player(Server server, String name) {
        Player p = server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    private static Material material(String name) { return Material.valueOf(name.toUpperCase()); }

    private static String line(String[] words, int from) { return String.join(" ", Arrays.copyOfRange(words, from, words.length)); }
}
