// Stand-in of the Paper server's API (see README).
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    List<MerchantRecipe> getRecipes();

    MerchantRecipe getRecipe(int i);

    void setRecipes(List<MerchantRecipe> recipes);
}
