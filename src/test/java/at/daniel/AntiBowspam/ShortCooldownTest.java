/*
 * Starts one server whose config.yml sets only one-second shoot, warn and block cooldowns plus the
 * arrow break animation. The tests check that counts, warnings and blocks expire, how a blocked
 * arrow breaks, and what reload and stop do. The wait console line sleeps while running due
 * scheduler ticks, so the plug-in's timers fire inside a test. Only the stop test carries an
 * @Order, the highest value, so it runs after all the others, which share the live plug-in.
 */
package at.daniel.AntiBowspam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Tests with a config.yml of 1-second cooldowns and the arrow break animation; stop comes last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShortCooldownTest extends StandInServer {

	/**
	 * This holds the startup output, since every later run clears the shared buffer first.
	 */
	static String started;

	@BeforeAll
	static void startServer() throws Exception {
		started = start("Settings:", "  ShootCooldown: 1", "  WarnCooldown: 1", "  BlockRemoveTimeAfterPunish: 1", "  ArrowBreakAnimation: true");
	}

	static String config() throws Exception {
		return new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesMissingDefaultsKeepsValuesAndRegistersTheCommand() throws Exception {
		assertEquals("§eActivating AntiBowspam v.1.0\n§aPlugin activated!\n", started);
		assertTrue(config().startsWith("# --- Plugin by sample_builder ---\n# Bypass permission = antibowspam.bypass \n"), config());
		// The given ShootCooldown of 1 survives, while missing defaults such as ShootsToWarn and
		// the kick command are added.
		assertPrinted(config(), "  ShootCooldown: 1\n", "  ShootsToWarn: 5\n", "  - kick %player% bowspamming\n", "prefix: '&c[&9AntiBowspam&c]&r '");
		assertPrinted(run("ab version"), "§6Version: §b1.0");
	}

	@Test
	void shotsWarningsAndBlocksAreForgottenAfterTheirCooldowns() throws Exception {
		run("join Slow world");
		shoot("Slow", 4);
		// 1.1 seconds outlasts each one-second cooldown with some margin for the 50 ms ticks.
		run("wait 1.1");
		assertPrinted(shoot("Slow", 5), "Please stop bowspamming Slow");
		run("wait 1.1");
		assertPrinted(run("ab listwarns"), "Warned players: §b\n");
		assertPrinted(shoot("Slow", 5), "Please stop bowspamming Slow");
		assertPrinted(shoot("Slow", 5), "Slow kicked");
		run("join Slow world");
		assertPrinted(run("ab listblocked"), "§cSlow§b, ");
		run("wait 1.1");
		assertPrinted(run("ab listblocked"), "Blocked players: §b\n");
		assertPrinted(run("shoot Slow"), "arrow of Slow flies");
	}

	@Test
	void shotsBeforeAWarningDoNotUncountTheShotsAfterIt() throws Exception {
		run("join Fresh world");
		shoot("Fresh", 4);
		run("wait 0.6");
		assertPrinted(shoot("Fresh", 5), "Please stop bowspamming Fresh");
		run("wait 0.6");
		// The fifth shot overall warns, and by this shot the first four are 1.2 seconds old and
		// past the cooldown. The test expects their expiry not to take away the four shots fired
		// after the warning, so this one kicks.
		assertPrinted(run("shoot Fresh"), "Fresh kicked");
	}

	@Test
	void blockedShotFliesThenBreaksAfterTicksToAnimation() throws Exception {
		run("join Breaker world");
		shoot("Breaker", 10);
		run("join Breaker world");
		String out = run("shoot Breaker");
		assertPrinted(out, "[Breaker] " + PREFIX + "§cThe are not allowed", "sound GLASS for Breaker", "arrow of Breaker flies");
		// Nothing happens within 0.2 seconds, about four ticks, and the flames and removal come
		// before 0.45 seconds in all, about nine ticks.
		assertEquals("", run("wait 0.2"));
		assertEquals("effect MOBSPAWNER_FLAMES in world at arrow of Breaker\narrow of Breaker removed\n", run("wait 0.25"));
	}

	@Test
	void blockedPlayersArrowHitsWithoutDamageOthersHurt() throws Exception {
		run("join Shooter world", "join Target world", "join Fair world");
		shoot("Shooter", 10);
		// Shooter was kicked at his tenth shot, but arrows from earlier shots still fly and hit
		// needs only one of them; since he is blocked, it breaks in flames and no damage line is
		// printed.
		assertEquals("effect MOBSPAWNER_FLAMES in world at arrow of Shooter\narrow of Shooter removed\n", run("hit Shooter Target"));
		run("shoot Fair");
		// An unblocked player's arrow deals the fixed 2 damage, taking Target from 20 to 18.
		assertEquals("Target takes 2.0 damage, health 18.0\n", run("hit Fair Target"));
	}

	@Test
	void reloadReadsEditedConfigAndCountsEachShotOnce() throws Exception {
		// This changes the reload message in the file on disk, so the reply proves that reload
		// reads config.yml again.
		Files.write(config, config().replace("The config has been reloaded!", "Edited!").getBytes(StandardCharsets.UTF_8));
		run("join Admin world antibowspam.usecommand antibowspam.reload");
		assertEquals("[Admin] " + PREFIX + "§eReloading the config...\n§cDeactivating AntiBowspam v.1.0\n§4Plugin deactivated!\n"
				+ "§eActivating AntiBowspam v.1.0\n§aPlugin activated!\n[Admin] " + PREFIX + "§aEdited!\n", run("as Admin ab reload"));
		run("join Again world");
		// Were each shot counted twice after reload, four shots would already pass the threshold
		// of five and warn.
		assertNotPrinted(shoot("Again", 4), "Please stop");
		assertPrinted(shoot("Again", 1), "Please stop bowspamming Again");
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void stopDisablesAndStopsPendingTimers() throws Exception {
		run("join Last world");
		shoot("Last", 1);
		assertEquals("§cDeactivating AntiBowspam v.1.0\n§4Plugin deactivated!\nServer stopped\n", run("stop"));
		// The sleep outlasts the one-second shoot cooldown, and the test expects the count for
		// Last to stay at one after stop.
		Thread.sleep(1100);
		assertEquals(1, Main.getInstance().shoots.get("Last"));
	}
}
