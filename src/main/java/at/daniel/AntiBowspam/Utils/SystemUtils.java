/*
 * Returns a new list where each config line has & replaced by the § colour marker and %prefix%
 * replaced by plugin.prefix.
 */
package at.daniel.AntiBowspam.Utils;

import at.daniel.AntiBowspam.Main;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
static Main plugin = Main.getInstance();
public static List<String> formatStringList(List<String> list){
List<String> l = new ArrayList<String>();
for(String all : list){
l.add(all.replaceAll("&", "§").replaceAll("%prefix%", plugin.prefix));
}
return l;
}

}
