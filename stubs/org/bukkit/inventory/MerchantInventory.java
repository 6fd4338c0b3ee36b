// Stand-in of the Paper server's API (see README).
package org.bukkit.inventory;

/** The trade screen of a merchant. */
public class MerchantInventory implements Inventory {
    private final Merchant merchant;

    public MerchantInventory(Merchant merchant) { this.merchant = merchant; }

    public Merchant getMerchant() { return merchant; }
}
