/*
 * Runs one server with no config lines, so the plug-in falls back on its default settings, and
 * checks what each console line prints. All tests share that server and the plug-in's counters and
 * lists, so each test uses player names of its own and none depends on test order. The console
 * passes every permission check, while a player holds only the permissions listed after the world
 * at join.
 */
package at.daniel.AntiBowspam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import at.daniel.AntiBowspam.Utils.SystemUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tests with the default config.yml; each test has players of its own. */
class DefaultConfigTest extends StandInServer {

	/**
	 * This is the whole reply a sender without a needed permission gets, and the tests compare
	 * complete lines against it.
	 */
	static final String NO_PERMISSION = PREFIX + "§cYou do not have enough permissions!";

	@BeforeAll
	static void startServer() throws Exception {
		start();
	}

	@Test
	void helpFillsLabelAndPrefixForNoTwoOrUnknownArguments() throws Exception {
		run("join Helper world antibowspam.usecommand");
		// No arguments, two arguments and an unknown subcommand all fall back to the same six-line
		// help.
		for (String command : new String[] { "as Helper ab", "as Helper ab reload now", "as Helper ab foo" }) {
			String out = run(command);
			assertEquals(6, out.split("\n").length, out);
			assertPrinted(out, "[Helper] " + PREFIX + "§6Usage: §c/ab listwarns");
		}
		// The help names the label as it was typed, so the full command name shows here, and
		// console output carries no bracketed name.
		assertPrinted(run("antibowspam"), PREFIX + "§6Usage: §c/antibowspam version");
	}

	@Test
	void commandsNeedUsecommandAndTheirOwnPermission() throws Exception {
		run("join Guest world", "join User world antibowspam.usecommand");
		assertEquals("[Guest] " + NO_PERMISSION + "\n", run("as Guest ab version"));
		for (String sub : new String[] { "reload", "disable", "enable", "listblocked", "listwarns" }) {
			// User holds usecommand but none of the per-command permissions, so each of these five
			// subcommands is refused.
			assertEquals("[User] " + NO_PERMISSION + "\n", run("as User ab " + sub));
		}
	}

	@Test
	void versionShowsPluginYmlVersionAndAuthor() throws Exception {
		run("join Reader world antibowspam.usecommand");
		assertPrinted(run("as Reader ab version"), "[Reader] §c[§9AntiBowspam§c]§r §6Version: §b1.0",
				"[Reader] §c[§9AntiBowspam§c]§r §6Plugin by §bsample_builder");
	}

	@Test
	void disableStopsCountingAndEnableStartsAgain() throws Exception {
		run("join Switcher world antibowspam.usecommand antibowspam.disable antibowspam.enable");
		assertPrinted(run("as Switcher ab disable"), PREFIX + "§4The Antibowspam functions are now deactivated!");
		assertPrinted(run("ab disable"), PREFIX + "§8The Antibowspam functions are already disabled!");
		run("join Off world");
		// Five shots reach the default warning threshold, yet nothing warns while the functions
		// are disabled.
		assertNotPrinted(shoot("Off", 5), "Please stop");
		assertPrinted(run("as Switcher ab enable"), PREFIX + "§aThe Antibowspam functions are now activated!");
		assertPrinted(run("ab enable"), PREFIX + "§8The Antibowspam functions are already activated!");
		assertPrinted(shoot("Off", 5), "[Off] " + PREFIX + "§cPlease stop bowspamming Off");
	}

	@Test
	void fifthShotWarnsAndBroadcastsToHolders() throws Exception {
		run("join Archer world", "join Mod world antibowspam.receivebroadcast", "join Other world");
		// Four shots stay silent and the fifth warns, which matches the default ShootsToWarn of 5.
		assertNotPrinted(shoot("Archer", 4), "Please stop");
		String out = shoot("Archer", 1);
		String broadcast = PREFIX + "The player Archer has been warned for bowspamming!";
		assertPrinted(out, "[Archer] " + PREFIX + "§cPlease stop bowspamming Archer", "[Archer] " + PREFIX + "§bYou might get kicked!",
				broadcast + "\n", "[Mod] " + broadcast);
		assertNotPrinted(out, "[Other]");
		assertPrinted(run("ab listwarns"), "§aArcher§b, ");
	}

	@Test
	void secondWarningPunishesKicksAndBlocks() throws Exception {
		run("join Spammer world");
		// Ten shots bring a second warning, which deals 8 damage (20 health down to 12), sends a
		// message and then kicks through a console kick command.
		String out = shoot("Spammer", 10);
		assertPrinted(out, "Spammer takes 8.0 damage, health 12.0", "[Spammer] " + PREFIX + "§4You have been punished for bowspamming!",
				"Spammer kicked: bowspamming");
		// After the punishment the plug-in keeps no shot count or warning for Spammer, only the
		// block.
		assertNull(Main.getInstance().shoots.get("Spammer"));
		assertNull(Main.getInstance().warns.get("Spammer"));
		assertPrinted(run("ab listblocked"), "§cSpammer§b, ");
	}

	@Test
	void blockedShotIsCancelledWithDust() throws Exception {
		run("join Blocked world");
		shoot("Blocked", 10);
		// The kick took Blocked off the server, so he must join again before shoot can find him.
		run("join Blocked world");
		// This checks the exact output and its order: the refusal message, a glass sound, a
		// coloured dust effect, then the server cancelling the shot.
		assertEquals("[Blocked] " + PREFIX + "§cThe are not allowed to shoot with the bow! reason: bowspamming (for a while)\n"
				+ "sound GLASS for Blocked\neffect COLOURED_DUST for Blocked\nShot of Blocked cancelled\n", run("shoot Blocked"));
	}

	@Test
	void bypassHoldersAndDisabledWorldsAreNotCounted() throws Exception {
		run("join Free world antibowspam.bypass", "join Elsewhere MyWorld");
		assertNotPrinted(shoot("Free", 5) + shoot("Elsewhere", 5), "Please stop");
	}

	@Test
	void formatStringListFillsColoursAndPrefixInACopy() {
		List<String> list = Arrays.asList("%prefix%&aHi");
		// %prefix% and the & colour codes become the configured prefix and § codes in the returned
		// list, while the input list keeps its text.
		assertEquals(Arrays.asList("§c[§9AntiBowspam§c]§r §aHi"), SystemUtils.formatStringList(list));
		assertEquals("%prefix%&aHi", list.get(0));
	}
}
