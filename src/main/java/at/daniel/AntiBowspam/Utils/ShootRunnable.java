/*
 * Background thread that sleeps a number of seconds, then undoes one step of BowSpamUtils: it
 * lowers the shot count, lowers the warn count, or lifts a block. Only the first true flag in the
 * order shoot, warn, punish takes effect. A count that reaches zero is removed from its map rather
 * than stored.
 */
package at.daniel.AntiBowspam.Utils;

import at.daniel.AntiBowspam.Main;

import org.bukkit.entity.Player;

public class ShootRunnable implements Runnable{
Player p;
Thread thread;
int time = 0;
boolean punish = false;
boolean warn = false;
boolean shoot = false;
Main plugin = Main.getInstance();

public ShootRunnable(Player p,boolean punish, boolean warn, boolean shoot,int time){
this.p = p;
this.punish = punish;
this.warn = warn;
this.shoot = shoot;
this.time = time;
thread = new Thread(this);
}

public void start(){
thread.start();
}
public void stop(){
thread.stop();
}

@Override
public void run() {
try {
// time is in seconds, so a cooldown of 3 sleeps 3000 ms.
Thread.sleep(1000 * time);
} catch (InterruptedException e) {
}
// Under the same lock as BowSpamUtils.addShoot and DisableFunction, which change these maps on the main thread.
synchronized(BowSpamUtils.class){
if(shoot){
int shoots = BowSpamUtils.getShoots(p);
shoots--;
// Example: a count of 1 becomes 0 and the entry is removed, matching getShoots' missing-means-zero
// rule.
if(shoots > 0){
plugin.shoots.put(p.getName(), shoots);
}else{
plugin.shoots.remove(p.getName());
}
}else if(warn){
int warns = BowSpamUtils.getWarns(p);
warns--;
if(warns > 0){
plugin.warns.put(p.getName(), warns);
}else{
plugin.warns.remove(p.getName());
}
}else if(punish){
plugin.blocked.remove(p.getName());
}
}
stop();
}



}
