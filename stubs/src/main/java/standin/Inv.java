// Stand-in Minecraft server: a menu inventory of numbered slots.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class Inv implements Inventory {
    final ItemStack[] slots;
    private final String title;

    Inv(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** Each item goes to the first free slot; what finds none is handed back. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Unlike Bukkit, items never merge into a similar partial stack or split by maximum stack
        // size; each whole stack takes the first empty slot.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) {
                left.put(i, items[i]);
            } else {
                slots[free] = items[i];
            }
        }
        return left;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                text.append("  ").append(i).append(": ").append(slots[i]).append('\n');
            }
        }
        return text.toString();
    }
}
