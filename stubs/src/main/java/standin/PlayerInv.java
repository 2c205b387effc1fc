// Stand-in Minecraft server: a player's 36 slots and four armour slots apart.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class PlayerInv extends Inv implements PlayerInventory {
    final ItemStack[] armour = new ItemStack[4];

    PlayerInv() {
        super(36, "Inventory");
    }

    public void setHelmet(ItemStack helmet) {
        armour[0] = helmet;
    }

    public void setChestplate(ItemStack chestplate) {
        armour[1] = chestplate;
    }

    public void setLeggings(ItemStack leggings) {
        armour[2] = leggings;
    }

    public void setBoots(ItemStack boots) {
        armour[3] = boots;
    }

    /** Empties the slots and the armour, giving back what they held, as a death does. */
    List<ItemStack> takeAll() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : slots) {
            if (item != null) {
                items.add(item);
            }
        }
        for (ItemStack item : armour) {
            if (item != null) {
                items.add(item);
            }
        }
        clear();
        Arrays.fill(armour, null);
        return items;
    }
}
