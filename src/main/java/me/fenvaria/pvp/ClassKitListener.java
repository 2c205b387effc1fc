/*
 * Turns a right-click with the named start sword into a kit loadout and a random spawn. The
 * handler first checks that the checkpoint store has all four checkpoint keys. It then matches the
 * held item against a freshly built reference sword and equips the armor and effects for the
 * player's kit from KitManager. Next it clears the inventory, reads four locations from the
 * checkpoint store and teleports the player to one picked at random. Weapons and arrows come from
 * tasks scheduled one tick later through giveEnchantedItem, so they arrive after that clear.
 */
package me.fenvaria.pvp;

import java.util.Random;

import me.fenvaria.kp.data.DataStore;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ClassKitListener implements Listener {
	/**
	 * Both singletons are fetched once, when the listener is constructed, and reused for every
	 * event.
	 */
	private Main plugin = Main.getInstance();
	private DataStore data = DataStore.getInstance();

	@EventHandler
	private void onPlayerInteract(PlayerInteractEvent event) {
		final Player p = event.getPlayer();
		
		// Reference item for the isSimilar check below, rebuilt on every interact event; isSimilar
		// ignores the amount but compares type and meta, so a diamond sword with exactly this name
		// matches, while a renamed or enchanted one does not.
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta swordmeta = sword.getItemMeta();
		swordmeta.setDisplayName("§aStart Game");
		sword.setItemMeta(swordmeta);

		// Nothing happens unless the checkpoint store holds all four checkpoint keys, since the
		// teleport block below reads every one of them.
		if (data.getCheckpoints().contains("Checkpoint 1.") && data.getCheckpoints().contains("Checkpoint 2.") && data.getCheckpoints().contains("Checkpoint 3.") && data.getCheckpoints().contains("Checkpoint 4."))
		{					
			// Left clicks and physical actions are ignored; either right-click action, in air or
			// on a block, starts the loadout.
			if (p.getItemInHand().isSimilar(sword) && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {

				// Each kit branch puts the armor on at once and defers the weapons; a kit name
				// outside the four handled here skips every branch and the teleport block as well.
				if (KitManager.getKit(p)=="PvP") {					
					p.getInventory().setHelmet(
							new ItemStack(Material.IRON_HELMET));
					p.getInventory().setChestplate(
							new ItemStack(Material.IRON_CHESTPLATE));
					p.getInventory().setLeggings(
							new ItemStack(Material.IRON_LEGGINGS));
					p.getInventory().setBoots(
							new ItemStack(Material.IRON_BOOTS));
								
					// The one-tick delay lets the inventory clear further down in this handler run
					// first; items added right away would be wiped by it.
					Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {

						@Override
						public void run() {
							giveEnchantedItem(p, Material.DIAMOND_SWORD, "§bPvP Sword", Enchantment.DAMAGE_ALL, 1, Enchantment.DURABILITY, 1);
								}
							}, 1L);
				}
				
				
				
				if (KitManager.getKit(p)=="Pyro") {
					ItemStack helmet = new ItemStack(Material.CHAINMAIL_HELMET);
					helmet.addUnsafeEnchantment(Enchantment.PROTECTION_PROJECTILE, 2);
					helmet.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
					p.getInventory().setHelmet(helmet);
					ItemStack chest = new ItemStack(Material.CHAINMAIL_CHESTPLATE);
					chest.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
					p.getInventory().setChestplate(chest);
					ItemStack legs = new ItemStack(Material.CHAINMAIL_LEGGINGS);	
					legs.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
					p.getInventory().setLeggings(legs);
					ItemStack boots = new ItemStack(Material.CHAINMAIL_BOOTS);	
					boots.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
					p.getInventory().setBoots(boots);
					// 50000 ticks is about 41 minutes at 20 ticks per second, and amplifier 1
					// means level II because amplifiers count from zero.
					p.addPotionEffect(new PotionEffect(
							PotionEffectType.FIRE_RESISTANCE, 50000, 1));
									
					Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {

						@Override
						public void run() {
							giveEnchantedItem(p, Material.IRON_SWORD, "§bPyro Sword", Enchantment.DAMAGE_ALL, 1, Enchantment.DURABILITY, 1);
	
						
							giveEnchantedItem(p, Material.BOW, "§bPyro Bow", Enchantment.ARROW_INFINITE, 1, Enchantment.ARROW_FIRE, 2);
							// One arrow is enough, because Infinity keeps a plain arrow from being
							// used up when shot.
							p.getInventory().addItem(new ItemStack(Material.ARROW, 1));
									
							
								}
							}, 1L);


				}
				

				
				if (KitManager.getKit(p)=="Tank") {
					
					ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
					helmet.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
					p.getInventory().setHelmet(helmet);
					ItemStack chest = new ItemStack(Material.DIAMOND_CHESTPLATE);
					chest.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
					p.getInventory().setChestplate(chest);
					ItemStack legs = new ItemStack(Material.DIAMOND_LEGGINGS);
					legs.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
					p.getInventory().setLeggings(legs);
					ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS);
					boots.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
					p.getInventory().setBoots(boots);
					// Slowness with amplifier 2, which is level III, for the same 50000 ticks.
					p.addPotionEffect(new PotionEffect(
							PotionEffectType.SLOW, 50000, 2));
					
					Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {

						@Override
						public void run() {
							giveEnchantedItem(p, Material.DIAMOND_SWORD, "§bTank Sword", Enchantment.DAMAGE_ALL, 3, Enchantment.DURABILITY, 1);

							
								}
							}, 1L);
					
					
				}
				
				// Archer armor carries no enchantments; the damage comes from the bow in the
				// delayed task, with Infinity and Power 4.
				if (KitManager.getKit(p)=="Archer") {
					p.getInventory().setHelmet(
							new ItemStack(Material.LEATHER_HELMET));
					p.getInventory().setChestplate(
							new ItemStack(Material.LEATHER_CHESTPLATE));
					p.getInventory().setLeggings(
							new ItemStack(Material.LEATHER_LEGGINGS));
					p.getInventory().setBoots(
							new ItemStack(Material.LEATHER_BOOTS));
					
					
					Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {

						@Override
						public void run() {
							giveEnchantedItem(p, Material.IRON_SWORD, "§bArcher Sword", Enchantment.KNOCKBACK, 1, Enchantment.DURABILITY, 1);

						
							giveEnchantedItem(p, Material.BOW, "§bArcher Bow", Enchantment.ARROW_INFINITE, 1, Enchantment.ARROW_DAMAGE, 4);
							p.getInventory().addItem(new ItemStack(Material.ARROW, 1));

							
								}
							}, 1L);
					

				}	
				
				// Same kit test as the branches above, so only a player who got a loadout is
				// cleared and teleported.
				if (KitManager.getKit(p)=="PvP" || KitManager.getKit(p)=="Pyro" || KitManager.getKit(p)=="Tank" || KitManager.getKit(p)=="Archer")
				{
					
					// The kit weapons are not in the inventory yet at this point, because their
					// tasks run one tick later.
					p.getInventory().clear();
					
					// Each checkpoint is rebuilt from its world name plus x, y, z, yaw and pitch;
					// getDouble returns 0 for an absent key, and yaw and pitch are narrowed to
					// float for Location.
					final World world1 = Bukkit.getWorld(data.getCheckpoints().getString("Checkpoint 1.world"));
					final double x1 = data.getCheckpoints().getDouble("Checkpoint 1.x");
					final double y1 = data.getCheckpoints().getDouble("Checkpoint 1.y");
					final double z1 = data.getCheckpoints().getDouble("Checkpoint 1.z");
					final float yaw1 = (float) data.getCheckpoints().getDouble("Checkpoint 1.yaw");
					final float pitch1 = (float) data.getCheckpoints().getDouble("Checkpoint 1.pitch");
					final Location checkpoint1 = new Location(world1, x1, y1, z1, yaw1, pitch1);
					
					final World world2 = Bukkit.getWorld(data.getCheckpoints().getString("Checkpoint 2.world"));
					final double x2 = data.getCheckpoints().getDouble("Checkpoint 2.x");
					final double y2 = data.getCheckpoints().getDouble("Checkpoint 2.y");
					final double z2 = data.getCheckpoints().getDouble("Checkpoint 2.z");
					final float yaw2 = (float) data.getCheckpoints().getDouble("Checkpoint 2.yaw");
					final float pitch2 = (float) data.getCheckpoints().getDouble("Checkpoint 2.pitch");
					final Location checkpoint2 = new Location(world2, x2, y2, z2, yaw2, pitch2);
					
					final World world3 = Bukkit.getWorld(data.getCheckpoints().getString("Checkpoint 3.world"));
					final double x3 = data.getCheckpoints().getDouble("Checkpoint 3.x");
					final double y3 = data.getCheckpoints().getDouble("Checkpoint 3.y");
					final double z3 = data.getCheckpoints().getDouble("Checkpoint 3.z");
					final float yaw3 = (float) data.getCheckpoints().getDouble("Checkpoint 3.yaw");
					final float pitch3 = (float) data.getCheckpoints().getDouble("Checkpoint 3.pitch");
					final Location checkpoint3 = new Location(world3, x3, y3, z3, yaw3, pitch3);
					
					final World world4 = Bukkit.getWorld(data.getCheckpoints().getString("Checkpoint 4.world"));
					final double x4 = data.getCheckpoints().getDouble("Checkpoint 4.x");
					final double y4 = data.getCheckpoints().getDouble("Checkpoint 4.y");
					final double z4 = data.getCheckpoints().getDouble("Checkpoint 4.z");
					final float yaw4 = (float) data.getCheckpoints().getDouble("Checkpoint 4.yaw");
					final float pitch4 = (float) data.getCheckpoints().getDouble("Checkpoint 4.pitch");
					final Location checkpoint4 = new Location(world4, x4, y4, z4, yaw4, pitch4);
					
		            final Random r = new Random();
		        	int low = 1;
		        	int high = 4;
	

						        	
					// The body runs exactly once, since counter starts at 1 and the loop stops
					// after 1.
					for(int counter = 1; counter <= 1; counter++)
					{
						// nextInt(high - low + 1) draws 0 to 3 and adding low shifts it to 1 to 4;
						// for example a draw of 2 gives locs 3, which sends the player to
						// checkpoint 3.
						final int locs = r.nextInt(high-low+1) +low; // will generate a random number from low to high
		        	
					// Exactly one of the four tests below matches, because locs is always between
					// 1 and 4.
					if (locs == 1)
					{
						p.teleport(checkpoint1);
						p.sendMessage("§aYou've been teleported to checkpoint §e#1§a.");
					}
					
					if (locs == 2)
					{
						p.teleport(checkpoint2);
						p.sendMessage("§aYou've been teleported to checkpoint §e#2§a.");
					}
					if (locs == 3)
					{
						p.teleport(checkpoint3);
						p.sendMessage("§aYou've been teleported to checkpoint §e#3§a.");
					}
					if (locs == 4)
					{
						p.teleport(checkpoint4);
						p.sendMessage("§aYou've been teleported to checkpoint §e#4§a.");
					}
					
					}
	

	
				}				
			}			
		}		
	}

	/**
	 * Builds a single item of the given material and applies both enchantments without level or
	 * item checks. It then sets the display name and adds the item to the player's inventory.
	 * Passing the same enchantment twice leaves the second level in place.
	 */
	public static void giveEnchantedItem(Player p, Material material, String displayName, Enchantment ench1, int lvl1, Enchantment ench2, int lvl2) {
        ItemStack item = new ItemStack(material, 1);
        item.addUnsafeEnchantment(ench1, lvl1);
        item.addUnsafeEnchantment(ench2, lvl2);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        item.setItemMeta(meta);			                        
        p.getInventory().addItem(item);
	}
}
