/*
 * Tests the /chair command end to end. Each test starts a new server in its own temporary folder
 * and joins a player, Alex, who starts with no chair and is not an operator. Commands are typed
 * through Chairs.run, which returns only the messages that command produced. Results are checked
 * three ways: those messages, the printed form of inventory slots, and values read back from
 * playerdata.yml on disk.
 */
package com.example.chairsmp;

import static com.example.chairsmp.Chairs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChairCommandTest {
    /**
     * JUnit makes a fresh temporary folder for each test, so every server writes its own
     * plugins/ChairSMP data and nothing saved carries over into the next test.
     */
    @TempDir File dir;
    Server server;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        server = Chairs.start(dir);
        alex = server.join("Alex");
    }

    /**
     * Reads playerdata.yml straight from disk under the key "<Alex's UUID>.<field>", so a check
     * only passes if the plug-in has already written the value to the file.
     */
    private String saved(String field) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/ChairSMP/playerdata.yml"))
                .getString(alex.getUniqueId() + "." + field);
    }

    private ItemStack slot(int i) { return alex.getInventory().getContents()[i]; }

    @Test
    void helpForNoOrUnknownArgumentAndPlayersOnlyForTheConsole() {
        List<String> help = run(alex, "chair");
        // Packing the header and the line count into one list makes a failure show both values at
        // once; the help is six lines long.
        assertEquals(List.of("--- ChairSMP 2.1 ---", 6), List.of(help.get(0), help.size()));
        // An unknown subcommand gives exactly the same help lines as no argument at all.
        assertEquals(help, run(alex, "chair dance"));
        // The console is refused with "Players only." even for a valid subcommand, and the reply
        // is read from the console's own message list.
        server.dispatchCommand(server.getConsoleSender(), "chair get");
        assertEquals(List.of("Players only."), server.getConsoleSender().getMessages());
    }

    @Test
    void getAssignsARandomTypeOnceAndSavesIt() {
        String said = run(alex, "chair get").get(0);
        assertTrue(said.matches("You received your \\w+ Chair \\(Lv 1\\)!"), said);
        // For "You received your Healer Chair (Lv 1)!" the words split as You, received, your,
        // Healer, so index 3 is the type, lowercased to the form chair() and the saved file use.
        String type = said.split(" ")[3].toLowerCase();
        assertEquals(chair(type, 1), slot(0).toString());
        assertEquals(type, saved("chairType"));
        // A second get gives another chair of the same type into slot 1, showing the type is
        // picked once and then kept.
        run(alex, "chair get");
        assertEquals(chair(type, 1), slot(1).toString());
    }

    @Test
    void giveChecksPermissionUsageTypeAndTarget() {
        // Bo is online, so "Player not found." at the Zed step can only come from the unknown
        // name.
        Player bo = server.join("Bo");
        // Alex is not yet an operator, so permission is checked before the argument count.
        assertEquals(List.of("No permission."), run(alex, "chair give Bo healer"));
        alex.setOp(true);
        assertEquals(List.of("Usage: /chair give <player> <type>"), run(alex, "chair give Bo"));
        assertEquals(List.of("Invalid type: x"), run(alex, "chair give Bo x"));
        assertEquals(List.of("Player not found."), run(alex, "chair give Zed healer"));
        // The type is matched without regard to case: "HEALER" is accepted and shown as "Healer".
        assertEquals(List.of("Gave Healer Chair to Bo"), run(alex, "chair give Bo HEALER"));
        assertEquals(chair("healer", 1), bo.getInventory().getContents()[0].toString());
    }

    @Test
    void rerollNeedsAChairAndRewritesItInPlace() {
        assertEquals(List.of("You don't have a chair!"), run(alex, "chair reroll"));
        run(alex, "chair get");
        ItemStack chair = slot(0);
        // Moving the chair into the off hand shows that reroll and upgrade find it there; the test
        // keeps the stack reference and checks that same object afterwards.
        alex.getInventory().getContents()[0] = null;
        alex.getInventory().setItemInOffHand(chair);
        // Upgrading to level 2 first lets the reroll be seen resetting the level to 1.
        alex.getInventory().addItem(souls(10));
        run(alex, "chair upgrade");
        String type = run(alex, "chair reroll").get(0).split(" ")[2].toLowerCase();   // "Rerolled to X Chair!"
        assertEquals(chair(type, 1), chair.toString());
        assertEquals(List.of(type, "1"), List.of(saved("chairType"), saved("chairLevel")));
    }

    @Test
    void upgradeTakesTenSoulsAcrossStacksUpToLevelThree() {
        assertEquals(List.of("You don't have a chair!"), run(alex, "chair upgrade"));
        alex.setOp(true);
        run(alex, "chair give Alex wealth");
        ItemStack few = souls(4), more = souls(16);
        // The 30 plain paper lack the "Chair Soul" name and are not counted, so only the 4 souls
        // are reported.
        alex.getInventory().addItem(few, new ItemStack(Material.PAPER, 30));
        assertEquals(List.of("Need 10 Chair Souls (have 4)."), run(alex, "chair upgrade"));
        alex.getInventory().addItem(more);
        assertEquals(List.of("Upgraded to Level 2!"), run(alex, "chair upgrade"));
        // The 10 souls are taken across both stacks: all 4 from the first, then 6 from the second,
        // leaving 16 - 6 = 10.
        assertEquals(List.of(0, 10, "2"), List.of(few.getAmount(), more.getAmount(), saved("chairLevel")));
        assertEquals(chair("wealth", 2), slot(0).toString());
        // This upgrade spends the remaining 10 souls to reach level 3, so the next attempt is
        // refused as already at the maximum.
        run(alex, "chair upgrade");
        assertEquals(List.of("Already max level!"), run(alex, "chair upgrade"));
    }

    @Test
    void infoDescribesTheChair() {
        assertEquals(List.of("No chair found."), run(alex, "chair info"));
        alex.setOp(true);
        run(alex, "chair give Alex explorer");
        assertEquals(List.of("=== Explorer Chair Lv 1 ===", "Passive: Speed I | Active: Double Jump"), run(alex, "chair info"));
    }
}
