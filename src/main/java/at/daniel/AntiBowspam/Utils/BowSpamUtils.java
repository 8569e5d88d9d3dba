/*
 * Counts bow shots per player name and escalates in three steps: addShoot raises the shot count,
 * reaching ShootsToWarn calls warnPlayer, and reaching MaxWarns calls PunishPlayer. Each increment
 * starts a ShootRunnable that undoes it after a cooldown in seconds, so counts fall back when the
 * player slows down. The runnables are kept in three per-player maps so a reset or punishment can
 * stop the pending ones. The maps live on the plugin and are shared with the runnable threads,
 * which lock on this class.
 */
package at.daniel.AntiBowspam.Utils;

import at.daniel.AntiBowspam.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BowSpamUtils {
static Main plugin = Main.getInstance();
public static int getShoots(Player p){
// A missing entry means zero, since ShootRunnable removes entries that drop to zero.
if(plugin.shoots.get(p.getName()) == null){
return 0;
}else{
return plugin.shoots.get(p.getName());
}
}
public static int getWarns(Player p){
if(plugin.warns.get(p.getName()) == null){
return 0;
}else{
return plugin.warns.get(p.getName());
}
}

/**
 * Appends to the player's list, creating it when absent, so earlier runnables that still run stay
 * tracked until cleared.
 */
public static void addPunishRunnable(String p, ShootRunnable run){

List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowPunishRunnables.get(p) != null){
newstr = plugin.BowPunishRunnables.get(p);
}
// Finished threads are pruned before adding, so the list holds only runnables that can still
// change a count.
newstr.removeIf(r -> !r.thread.isAlive());
newstr.add(run);
plugin.BowPunishRunnables.put(p, newstr);
}



public static void addWarnRunnable(String p, ShootRunnable run){

List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowWarnRunnables.get(p) != null){
newstr = plugin.BowWarnRunnables.get(p);
}
newstr.removeIf(r -> !r.thread.isAlive());
newstr.add(run);
plugin.BowWarnRunnables.put(p, newstr);
}



/**
 * Same steps as addPunishRunnable, applied to the shot-runnable map.
 */
public static void addShootRunnable(String p, ShootRunnable run){

List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowShootRunnables.get(p) != null){
newstr = plugin.BowShootRunnables.get(p);
}
newstr.removeIf(r -> !r.thread.isAlive());
newstr.add(run);
plugin.BowShootRunnables.put(p, newstr);
}

public static void ClearAllShootRunnables(String p){
List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowShootRunnables.get(p) != null){
newstr = plugin.BowShootRunnables.get(p);
}
for(ShootRunnable all : newstr){
all.stop();
}
// The key is left mapped to null, which every lookup here treats like an absent entry.
plugin.BowShootRunnables.put(p, null);
}

public static void ClearAllWarnRunnables(String p){
List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowWarnRunnables.get(p) != null){
newstr = plugin.BowWarnRunnables.get(p);
}
for(ShootRunnable all : newstr){
all.stop();
}
plugin.BowWarnRunnables.put(p, null);
}

public static void ClearAllPunishedRunnables(String p){
List<ShootRunnable> newstr = new ArrayList<ShootRunnable>();
if(plugin.BowPunishRunnables.get(p) != null){
newstr = plugin.BowPunishRunnables.get(p);
}
for(ShootRunnable all : newstr){
all.stop();
}
plugin.BowPunishRunnables.put(p, null);
}



/*Stop all bowspam-util related tasks.*/
public static synchronized void DisableFunction(){
// Keys come from the count maps, so only players who still have a shot count, warn count or block
// have their runnables stopped.
for(String all : plugin.shoots.keySet()){
ClearAllShootRunnables(all);
}
for(String all : plugin.warns.keySet()){
ClearAllWarnRunnables(all);
}
for(String all : plugin.blocked){
ClearAllPunishedRunnables(all);
}

}



/**
 * Shot runnables were already stopped by warnPlayer before it calls here, so only the shot count
 * itself needs removing.
 */
public static void PunishPlayer(Player p){
p.damage(plugin.DamageOnPunish);
p.sendMessage(plugin.MessageOnPunish);
plugin.warns.remove(p.getName());
ClearAllWarnRunnables(p.getName());
plugin.shoots.remove(p.getName());
for(String cmd : plugin.CommandOnMaxWarns){
Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll("%player%", p.getName()));
}
// The player stays blocked until the punish runnable removes them after BlockCooldownAfterPunish
// seconds.
if(plugin.cancelOnPunish == true){
plugin.blocked.add(p.getName());
ShootRunnable run = new ShootRunnable(p,true,false,false, plugin.BlockCooldownAfterPunish);
run.start();
addPunishRunnable(p.getName(), run);
}
}

public static void warnPlayer(Player p){
// Each warning resets the shot count and stops its pending decrements, so the next warning needs
// another ShootsToWarn shots.
plugin.shoots.remove(p.getName());
ClearAllShootRunnables(p.getName());
int warns = getWarns(p);
warns++;
// Example with MaxWarns 3: a player with 2 warns reaches 3 here, 3 < 3 fails, and they are
// punished instead of warned.
if(warns < plugin.MaxWarns){
for(String all : plugin.WarnMessage){
p.sendMessage(all.replaceAll("&", "§").replaceAll("%prefix%", plugin.prefix).replaceAll("%player%", p.getName()));
}
if(plugin.broadcastMessgeOnWarn == true){
Bukkit.broadcast(plugin.WarnMessageBroadcast.replaceAll("%player%", p.getName()), "antibowspam.receivebroadcast");
}
plugin.warns.put(p.getName(), warns);
ShootRunnable run = new ShootRunnable(p,false,true,false, plugin.WarnCooldown);
run.start();
addWarnRunnable(p.getName(), run);
}else{
PunishPlayer(p);
}
}
/**
 * Example with ShootsToWarn 5: a player at 4 shots reaches 5, which is not stored, and warnPlayer
 * clears the count instead.
 */
public static synchronized void addShoot(Player p){
int shoots = getShoots(p);
shoots++;
if(shoots >= plugin.ShootsToWarn){
warnPlayer(p);
}else{
plugin.shoots.put(p.getName(), shoots);
ShootRunnable run = new ShootRunnable(p,false,false,true, plugin.ShootCooldown);
run.start();
addShootRunnable(p.getName(), run);
}
}
}
