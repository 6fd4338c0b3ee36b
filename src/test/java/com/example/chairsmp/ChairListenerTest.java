/*
 * Tests the chair listeners: passive effects from a carried chair, right-click abilities, level
 * scaling, explorer jumps, wealth ore and villager bonuses, guardian shields, and cleanup on death
 * or quit. Players come from Chairs.withChair, which makes an operator holding a given chair type
 * in slot 0. Time moves only when server.advance runs the scheduled tasks. Potion effects are
 * compared as "TYPE amplifier" strings, listed in PotionEffectType.values() order rather than the
 * order they were applied.
 */
package com.example.chairsmp;

import static com.example.chairsmp.Chairs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChairListenerTest {
    @TempDir File dir;
    Server server;

    @BeforeEach
    void start() throws Exception { server = Chairs.start(dir); }

    @Test
    void carriedChairsGivePassiveEffects() {
        Player explorer = withChair(server, "Eve", "explorer"), guardian = withChair(server, "Gus", "guardian");
        Player builder = withChair(server, "Bob", "builder");
        PlayerInventory inventory = guardian.getInventory();
        // The guardian's chair moves to the off hand, showing that passives count an off-hand
        // chair; the builder gets no passive at level 1.
        inventory.setItemInOffHand(inventory.getContents()[0]);
        inventory.getContents()[0] = null;
        // Advancing 60 ticks lets every repeating task due in that span run before the effects are
        // read.
        server.advance(60);
        assertEquals(List.of("SPEED 0", "SPEED 0, RESISTANCE 0", ""), List.of(effects(explorer), effects(guardian), effects(builder)));
    }

    @Test
    void rightClickRunsEachAbilityForTwentySeconds() {
        // Amplifier 0 is level I. Each value is the player's full effect list right after
        // activation, so the guardian's entry includes more than its ability effect.
        Map<String, String> active = Map.of("builder", "HASTE 0", "strength", "STRENGTH 0", "healer", "REGENERATION 0",
                "wealth", "LUCK 0", "guardian", "SPEED 0, SLOWNESS 0, RESISTANCE 0");
        active.forEach((type, effects) -> {
            // Each player is named after the chair type, so server.getPlayer(type) finds them
            // again further down.
            Player p = withChair(server, type, type);
            assertFalse(p.interact(Action.LEFT_CLICK_AIR).isCancelled());
            // Left clicks are left alone, but a right click on a block is cancelled once the
            // ability fires, so the chair is not used on the block.
            assertTrue(p.interact(Action.RIGHT_CLICK_BLOCK).isCancelled());
            assertTrue(last(p).endsWith(" ability active for 20s!"), last(p));
            assertEquals(effects, effects(p));
        });
        Player builder = server.getPlayer("builder");
        // The builder's active ability raises max health from 20 to 22; at level 2 it gives 24,
        // and the saved extraHearts counts these same points.
        assertEquals(22, builder.getMaxHealth());
        builder.setHealth(22);
        builder.interact(Action.RIGHT_CLICK_AIR);
        // A right click while the ability is still running only reports the seconds left.
        assertTrue(last(builder).matches("Cooldown: \\d+s"), last(builder));

        // 400 ticks is 20 seconds at 20 ticks per second, the length of every ability.
        server.advance(400);
        // After expiry, only the guardian still shows the same two effects its carried chair gave
        // in the passive test.
        active.keySet().forEach(type -> assertEquals(type.equals("guardian") ? "SPEED 0, RESISTANCE 0" : "", effects(server.getPlayer(type))));
        // Health that was 22 is brought down to the restored maximum of 20.
        assertEquals(List.of("Ability expired.", 20.0, 20.0), List.of(last(builder), builder.getMaxHealth(), builder.getHealth()));

        Player other = server.join("Other");
        other.getInventory().addItem(new ItemStack(Material.CLOCK));
        // A plain clock with no chair data is neither cancelled nor answered, so chairs are
        // recognised by their data, not by the item type.
        assertFalse(other.interact(Action.RIGHT_CLICK_AIR).isCancelled());
        assertEquals(List.of(), other.getMessages());
    }

    @Test
    void levelTwoGivesStrongerEffectsAndFourHearts() {
        Player p = withChair(server, "Alex", "builder");
        p.getInventory().addItem(souls(10));
        run(p, "chair upgrade");
        p.interact(Action.RIGHT_CLICK_AIR);
        // HASTE 1 is level II, and max health is 20 + 4 = 24.
        assertEquals(List.of("SPEED 0, HASTE 1", 24.0), List.of(effects(p), p.getMaxHealth()));
    }

    @Test
    void explorerDoubleJumpsWhileJumpsRemain() {
        Player p = withChair(server, "Alex", "explorer");
        p.interact(Action.RIGHT_CLICK_AIR);
        assertTrue(p.getAllowFlight());
        p.jump();
        // The first jump sets an upward velocity of 1.0 without putting the player into flight.
        assertEquals(List.of(1.0, false), List.of(p.getVelocity().getY(), p.isFlying()));
        p.jump();
        // By the second jump, flight is no longer allowed and the player is not flying.
        assertEquals(List.of(false, false), List.of(p.getAllowFlight(), p.isFlying()));
    }

    @Test
    void wealthDoublesOreDropsOnly() {
        // Idle holds a wealth chair but never activated it, so the coal drops once.
        withChair(server, "Idle", "wealth").breakBlock(Material.COAL_ORE);
        Player p = withChair(server, "Alex", "wealth");
        p.interact(Action.RIGHT_CLICK_AIR);
        p.breakBlock(Material.DIAMOND_ORE);
        p.breakBlock(Material.STONE);
        server.advance(2);
        // The extra diamond ore appears last, after the stone, because it only arrives on a later
        // tick. Stone, not being an ore, gets no extra drop.
        assertEquals("[COAL_ORE x1, DIAMOND_ORE x1, STONE x1, DIAMOND_ORE x1]", p.getWorld().getDroppedItems().toString());
        server.getPluginManager().registerEvents(new Protection(), null);
        p.breakBlock(Material.GOLD_ORE);
        server.advance(2);
        // With another listener cancelling the break, the gold ore gives no drops and no bonus, so
        // the count stays at 4.
        assertEquals(4, p.getWorld().getDroppedItems().size());
    }

    /** Another plug-in that cancels every block break, as region protection does. */
    public static class Protection implements Listener {
        @EventHandler public void onBreak(BlockBreakEvent e) { e.setCancelled(true); }
    }

    @Test
    void wealthHalvesVillagerPricesUntilTheScreenCloses() {
        // Takes result, uses 0, max uses 12, an experience reward, 1 villager experience and a
        // 0.05 price multiplier.
        MerchantRecipe offer = new MerchantRecipe(new ItemStack(Material.BREAD), 0, 12, true, 1, 0.05f);
        offer.addIngredient(new ItemStack(Material.EMERALD, 10));
        offer.addIngredient(new ItemStack(Material.PAPER, 1));
        Villager villager = new Villager();
        villager.setRecipes(List.of(offer));
        Player p = withChair(server, "Alex", "wealth");
        p.interact(Action.RIGHT_CLICK_AIR);
        p.openMerchant(villager);
        assertEquals("Wealth: villager prices halved!", last(p));
        // While the screen is open the emerald cost drops from 10 to 5; the paper ingredient stays
        // at 1.
        assertEquals("[[EMERALD x5, PAPER x1] -> BREAD x1]", villager.getRecipes().toString());
        p.trade(0);
        p.closeInventory();
        assertEquals(List.of(offer), villager.getRecipes());
        // After closing, the villager holds the original offer object again, and the trade made at
        // the halved price is counted on it.
        assertEquals(1, offer.getUses());
    }

    @Test
    void guardianShieldCooldownIsClearedWhileActive() {
        Player p = withChair(server, "Alex", "guardian");
        p.interact(Action.RIGHT_CLICK_AIR);
        // Gives the shield a 100-tick cooldown while the guardian ability is active.
        p.setCooldown(Material.SHIELD, 100);   // as the engine does when an axe disables the shield
        server.advance(2);
        assertEquals(0, p.getCooldown(Material.SHIELD));
    }

    @Test
    void deathAndQuitEndTheAbility() {
        Player builder = withChair(server, "Bob", "builder"), explorer = withChair(server, "Eve", "explorer");
        builder.interact(Action.RIGHT_CLICK_AIR);
        explorer.interact(Action.RIGHT_CLICK_AIR);
        builder.die();
        server.quit(explorer);
        assertEquals(List.of("", 20.0, false), List.of(effects(builder), builder.getMaxHealth(), explorer.getAllowFlight()));
        server.advance(400);
        // The expiry message never arrives, so death ended the ability's timer instead of leaving
        // it to fire later.
        assertNotEquals("Ability expired.", last(builder));
    }
}
