/*
 * Shared JUnit base for the car plugin tests: start writes config.yml into a fresh temporary
 * plugins folder, then boots a CraftServer that loads and enables the plugin from target/classes
 * and, by default, the CrackShot jar. server, world and player stay null until start runs, so each
 * test calls it first. Tests then dispatch commands and fire the events a server fires each tick.
 * They compare motion strings, console lines and player messages with fixed text.
 */
package me.Tim_M.crackshot_carz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Minecart;
import org.bukkit.event.Event;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.shampaggon.crackshot.CSUtility;
import com.shampaggon.crackshot.events.WeaponPreShootEvent;
import com.shampaggon.crackshot.events.WeaponPrepareShootEvent;

/**
 * The jobs that both parts do alike, each run through the part's own plugin as the stand-in server
 * loads it. Each part's CarzTest extends this class; part 002 takes it through javac's source path.
 */
abstract class CarzJobs {

	/**
	 * JUnit makes a new temporary directory for each test, and the server uses it as its plugins
	 * folder; a test that calls start twice reuses it.
	 */
	@TempDir
	File folder;
	CraftServer server;
	World world;
	CraftPlayer player;

	/** Starts a server with config.yml holding these lines, the part and, if asked, CrackShot. */
	void start(String config, boolean crackShot) throws Exception {
		// Written before CraftServer.start enables the plugin, because settings such as
		// enable-cars already take effect at enable, as disabledCarsRegisterNothing checks.
		writeConfig(config);
		File part = new File("target/classes");
		// Found through the code source of CSUtility on the test classpath; it is resolved even
		// when crackShot is false.
		File crackShotJar = new File(CSUtility.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		server = crackShot ? CraftServer.start(folder, part, crackShotJar) : CraftServer.start(folder, part);
		world = server.getWorld("world");
		// The player stands at the middle of block 0,0 on the stone floor, which the World stub
		// fills below y = 1, faces yaw 0 (along +z) and holds the two names that
		// enableRegistersThePermissions expects.
		player = new CraftPlayer(new Location(world, 0.5, 1, 0.5), "cartz.car", "carz.admin");
	}

	void start(String config) throws Exception {
		start(config, true);
	}

	Path configFile() {
		return folder.toPath().resolve("crackshot_carz/config.yml");
	}

	String readConfig() throws Exception {
		return new String(Files.readAllBytes(configFile()), StandardCharsets.UTF_8);
	}

	void writeConfig(String config) throws Exception {
		Files.createDirectories(configFile().getParent());
		Files.write(configFile(), config.getBytes(StandardCharsets.UTF_8));
	}

	/** The player takes a car item, places the car on the floor ahead of him and gets in. */
	Minecart rideCar() {
		server.dispatchCommand(player, "admincar spawncar");
		// 0,0,1 is the floor block one step ahead of the player along +z.
		player.rightClick(world.getBlockAt(0, 0, 1));
		// The new car must be the world's first entity, so this works once per world.
		Minecart car = (Minecart) world.getEntities().get(0);
		car.setPassenger(player);
		return car;
	}

	void fire(Event event) {
		server.getPluginManager().callEvent(event);
	}

	/**
	 * Both vectors print as x,y,z and are joined by a space, for example "0.0,0.0,1.0
	 * 2.0,0.0,2.0".
	 */
	static String motion(Minecart car) {
		return car.getVelocity() + " " + car.getDerailedVelocityMod();
	}

	@Test
	void enableRegistersThePermissions() throws Exception {
		start("");
		assertNotNull(server.getPluginManager().getPermission("carz.admin"));
		assertNotNull(server.getPluginManager().getPermission("cartz.car"));
		assertTrue(server.getConsoleMessages().contains("\u00a77Crackshot Carz has been enabled."));
	}

	@Test
	void disabledCarsRegisterNothing() throws Exception {
		// dispatchCommand is false when PluginCommand.execute finds no executor or the executor
		// returns false, so the command did not run.
		start("enable-cars: false\n");
		assertNull(server.getPluginManager().getPermission("carz.admin"));
		assertFalse(server.dispatchCommand(player, "admincar spawncar"));
		assertTrue(server.getConsoleMessages().contains("[crackshot_carz] Cars have been disabled. To change this check Config.yml."));
	}

	@Test
	void carCommandRefusesConsoleGuestsAndWrongUsage() throws Exception {
		start("");
		List<String> console = new ArrayList<>();
		CraftPlayer guest = new CraftPlayer(player.getLocation(), "cartz.car");
		// A lambda serves as a CommandSender and collects what the console is told.
		server.dispatchCommand(console::add, "admincar spawncar");
		server.dispatchCommand(guest, "admincar spawncar");
		server.dispatchCommand(player, "admincar");
		server.dispatchCommand(player, "admincar help car");
		assertEquals(Arrays.asList("\u00a7cOnly players can use that command!"), console);
		assertEquals(Arrays.asList("\u00a7cYou do not have permission to run that command."), guest.getMessages());
		assertEquals(Arrays.asList("\u00a7cIncorrect usage. Please check /admincar help.", "\u00a7cIncorrect usage. Please check /admincar help."), player.getMessages());
		assertNull(guest.getInventory().getItem(0));
		assertNull(player.getInventory().getItem(0));
	}

	@Test
	void waterLeavesTheCarAlone() throws Exception {
		start("");
		Minecart car = rideCar();
		// Turns the car's own block into still water; the expected motion equals that of the car
		// the whitelist test leaves idle.
		car.getLocation().getBlock().setType(Material.STATIONARY_WATER);
		fire(new VehicleUpdateEvent(car));
		fire(new VehicleMoveEvent(car));
		assertEquals("0.0,0.0,0.0 0.5,0.5,0.5", motion(car));
	}

	@Test
	void weaponsAreCancelledForACarsRiderOnly() throws Exception {
		start("");
		WeaponPreShootEvent walking = new WeaponPreShootEvent(player);
		fire(walking);
		rideCar();
		WeaponPrepareShootEvent prepare = new WeaponPrepareShootEvent(player);
		WeaponPreShootEvent shoot = new WeaponPreShootEvent(player);
		fire(prepare);
		fire(shoot);
		assertFalse(walking.isCancelled());
		assertTrue(prepare.isCancelled());
		assertTrue(shoot.isCancelled());
	}

	@Test
	void weaponsStayUsableWithoutCrackShotOrWhenItIsOff() throws Exception {
		for (String config : new String[] {"", "enable-crackshot-support: false\n"}) {
			// First round: empty config and no CrackShot loaded; second round: CrackShot loaded
			// but support switched off. Each round builds a new server, so the console list holds
			// only that round's lines.
			start(config, !config.isEmpty());
			rideCar();
			WeaponPrepareShootEvent prepare = new WeaponPrepareShootEvent(player);
			fire(prepare);
			assertFalse(prepare.isCancelled());
			assertTrue(server.getConsoleMessages().contains("[crackshot_carz] CrackShot not found or disabled in config, disabling support."));
		}
	}

	@Test
	void whitelistKeepsCarsToListedWorldsAndReloadReplacesIt() throws Exception {
		String whitelist = "whitelist:\n  option: true\n  worlds:\n  - ";
		start(whitelist + "world\n");
		Minecart car = rideCar();
		writeConfig(whitelist + "nether\n");
		server.dispatchCommand(player, "admincar reload");
		fire(new VehicleUpdateEvent(car));
		// world is no longer listed after the reload, so placing a car must fail and the entity
		// count stays at 1.
		server.dispatchCommand(player, "admincar spawncar");
		player.rightClick(world.getBlockAt(0, 0, 1));
		assertEquals("\u00a72Successfully reloaded config.", player.getMessages().get(0));
		assertEquals("0.0,0.0,0.0 0.5,0.5,0.5", motion(car));
		assertEquals(1, world.getEntities().size());
	}

	@Test
	void disableClearsTheInstance() throws Exception {
		start("");
		server.disablePlugins();
		assertTrue(server.getConsoleMessages().contains("\u00a78Crackshot Carz has been disabled."));
		// Reads the public static field instance by reflection; get(null) works because the field
		// is static, and getField throws if there is no public field of that name.
		assertNull(server.getPluginManager().getPlugin("crackshot_carz").getClass().getField("instance").get(null));
	}
}
