/*
 * Bukkit listener that feeds player bow shots into BowSpamUtils and stops players who are
 * currently in plugin.blocked from shooting. Constructing it registers it, so no other setup is
 * needed. For blocked players, onShoot either cancels the shot outright or lets the arrow fly and
 * removes it after TicksForAnimation ticks with a flame effect. In that second mode,
 * onDamageByArrowBlocked cancels any hit the arrow lands before it is removed.
 */
package at.daniel.AntiBowspam.Listeners;

import at.daniel.AntiBowspam.Main;
import at.daniel.AntiBowspam.Utils.BowSpamUtils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.projectiles.ProjectileSource;

public class AntiBowspamListener implements Listener{
private Main plugin;
public AntiBowspamListener(Main plugin){
this.plugin = plugin;
Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
}

@EventHandler
public void onDamageByArrowBlocked(EntityDamageByEntityEvent e){
// Only needed in animation mode, because otherwise onShoot cancels the shot and no arrow exists to
// hit anything.
if(plugin.BreakArrowAnimation == false){return;}
if(!e.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)){
return;
}
if(plugin.disabledWorlds.contains(e.getEntity().getWorld().getName())){return;}
if(e.getDamager() instanceof Arrow){
ProjectileSource shooter = ((Arrow)e.getDamager()).getShooter();
if(shooter instanceof Player){
Player p = (Player)shooter;
// The shooter is checked at hit time, so an arrow fired just before a block began is also stopped.
if(plugin.blocked.contains(p.getName())){
e.setCancelled(true);
p.getWorld().playEffect(e.getDamager().getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
e.getDamager().remove();
}
}
}
}



@EventHandler
public void onShoot(EntityShootBowEvent e){
if(plugin.enabled == false){return;}
if(plugin.disabledWorlds.contains(e.getEntity().getWorld().getName())){return;}
if(e.getEntity() instanceof Player){
final Player p = (Player)e.getEntity();
// Bypass needs both the permission and the config switch; with the switch off, even permitted
// players are counted.
if(p.hasPermission("antibowspam.bypass") && plugin.EnableBypassPermission){
return;
}
if(plugin.blocked.contains(p.getName())){
p.sendMessage(plugin.MessageIsBlocked);
p.playSound(p.getLocation(), Sound.GLASS, 2, 2);
if(plugin.BreakArrowAnimation == true){
// The arrow is allowed to launch and is removed later, so the player sees it break instead of
// never appearing.
Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
public void run(){
if(e.getProjectile() != null){
p.getWorld().playEffect(e.getProjectile().getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
e.getProjectile().remove();
}
}
}, plugin.TicksForAnimation);
}else{
e.setCancelled(true);
p.playEffect(p.getLocation(), Effect.COLOURED_DUST, 2);
}

return;
}

// Only shots that were not blocked count towards a warning.
BowSpamUtils.addShoot(p);




}
}
}
