// Stand-in of the Paper server's API (see README).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

public class Villager implements Entity, Merchant {
    private final UUID uuid = UUID.randomUUID();
    private List<MerchantRecipe> recipes = new ArrayList<>();

    @Override public UUID getUniqueId() { return uuid; }

    @Override public List<MerchantRecipe> getRecipes() { return List.copyOf(recipes); }

    @Override public MerchantRecipe getRecipe(int i) { return recipes.get(i); }

    @Override public void setRecipes(List<MerchantRecipe> recipes) { this.recipes = new ArrayList<>(recipes); }
}
