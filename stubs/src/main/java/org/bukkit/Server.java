// Stand-in for the Paper server, not the real one: it loads the plug-in that plugin.yml names,
// runs its events, commands and tasks, and lets players join and act. main below is the start.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File                             folder;
    private final File                             playerFile;
    private final Set<String>                      knownPlayers       = new HashSet<>();
    private final Map<String, String>              permissionDefaults = new HashMap<>();
    private final Map<UUID, Player>                online             = new LinkedHashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes            = new LinkedHashMap<>();
    private final PluginManager                    pluginManager      = new PluginManager();
    private final BukkitScheduler                  scheduler          = new BukkitScheduler();
    private final ScoreboardManager                scoreboardManager  = new ScoreboardManager();
    private final ConsoleCommandSender             console            = new ConsoleCommandSender();
    private final World                            world              = new World();
    private Map<String, PluginCommand>             commands           = Map.of();
    private JavaPlugin                             plugin;

    /** The folder plays the server's own: plug-in data and who has played live under it. */
    public Server(File folder) {
        this.folder     = folder;
        this.playerFile = new File(folder, "playerdata.txt");
        try {
            if (playerFile.exists()) knownPlayers.addAll(Files.readAllLines(playerFile.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Bukkit.setServer(this);
    }

    /**
     * Boots in the current folder and reads console lines: "join NAME", "op NAME", "NAME /command
     * args", "stop" (or the end of input); any other line runs as a console command.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load();
        server.enable();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.err.println("Console input failed: " + e.getMessage());
            }
            // The end of input stops the server as "stop" would.
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        // Lines run between ticks on this thread, so the plug-in only ever sees one thread.
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null; ) {
                if (!server.runConsoleLine(line)) {
                    server.disable();
                    return;
                }
            }
            server.tick(1);
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }

    /** Returns false for "stop". */
    private boolean runConsoleLine(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].equals("stop")) return false;
        Player named = words.length == 2 ? getPlayerExact(words[0]) : null;
        if (words.length == 2 && words[0].equals("join")) {
            join(words[1]);
        } else if (words.length == 2 && words[0].equals("op") && getPlayerExact(words[1]) != null) {
            getPlayerExact(words[1]).setOp(true);
        } else if (named != null && words[1].startsWith("/")) {
            dispatchCommand(named, words[1]);
        } else if (!line.isBlank()) {
            dispatchCommand(console, line);
        }
        return true;
    }

    /** Reads plugin.yml from the classpath and creates its main class, as the server does at boot. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new FileNotFoundException("No plugin.yml on the classpath");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");

        Map<String, PluginCommand> declared = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> declared.put(command, new PluginCommand(command)));
        commands = declared;
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((permission, entry) -> permissionDefaults.put(
                        permission, String.valueOf(entry.getOrDefault("default", "op"))));

        plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), declared);
        return plugin;
    }

    public void enable() { plugin.onEnable(); }

    public void disable() { plugin.onDisable(); }

    /** Advances the game that many ticks: due tasks run and potion effects wear off. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (Entity entity : world.entities) {
                if (entity instanceof LivingEntity living) living.tickEffects();
            }
        }
    }

    /** A player connects. A name that joined in this folder before has played before. */
    public Player join(String name) {
        boolean playedBefore = !knownPlayers.add(name);
        try {
            if (!playedBefore) Files.writeString(playerFile.toPath(), name + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, name, uuid, new Location(world, 0, 64, 0), playedBefore);
        online.put(uuid, player);
        world.entities.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** What plugin.yml gives as the default; an undeclared permission defaults to op, as on the real server. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    /** Runs "name args…" (a leading slash is dropped) as the sender; false when no command has the name. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("No such command: /" + words[0]));
            return false;
        }
        return command.getExecutor().onCommand(
                sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public int broadcast(Component message) {
        online.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public ShapedRecipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    /**
     * A player lays out a 3x3 grid, row by row, null for an empty slot. The first registered shaped
     * recipe whose shape the materials fit, whatever the amounts, gives the result; then
     * PrepareItemCraftEvent lets plug-ins change it.
     */
    public CraftingInventory craft(ItemStack... grid) {
        CraftingInventory inventory = new CraftingInventory();
        inventory.setMatrix(grid);
        recipes.values().stream().filter(recipe -> fits(recipe, grid)).findFirst()
                .ifPresent(recipe -> inventory.setResult(recipe.getResult()));
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory));
        return inventory;
    }

    private static boolean fits(ShapedRecipe recipe, ItemStack[] grid) {
        String[] shape = recipe.getShape();
        for (int slot = 0; slot < 9; slot++) {
            int row = slot / 3, column = slot % 3;
            char symbol = row < shape.length && column < shape[row].length()
                    ? shape[row].charAt(column) : ' ';
            ItemStack laid = grid[slot];
            Material wanted = recipe.getIngredientMap().get(symbol);
            if (wanted != (laid == null || laid.getType().isAir() ? null : laid.getType())) return false;
        }
        return true;
    }

    /** Taking the result fires CraftItemEvent; unless it is cancelled, one item of each slot makes it. */
    public void takeResult(Player player, CraftingInventory inventory) {
        if (inventory.getResult() == null) return;
        CraftItemEvent event = new CraftItemEvent(player, inventory);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        player.getInventory().addItem(inventory.getResult());
        for (ItemStack item : inventory.getMatrix()) {
            if (item != null) item.setAmount(item.getAmount() - 1);
        }
        inventory.setResult(null);
    }

    /** The player clicks a raw slot of what it has open; moving items is left to the plug-in. */
    public void click(Player player, int rawSlot, boolean shiftClick) {
        pluginManager.callEvent(new InventoryClickEvent(
                player, player.getOpenInventory(), rawSlot, shiftClick, player.getItemOnCursor()));
    }

    /**
     * The player drags its cursor stack over empty raw slots of what it has open. Unless the
     * InventoryDragEvent is cancelled, the stack is split evenly over them and the rest stays on
     * the cursor.
     */
    public void drag(Player player, Integer... rawSlots) {
        InventoryDragEvent event = new InventoryDragEvent(player, player.getOpenInventory(), Set.of(rawSlots));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        ItemStack cursor = player.getItemOnCursor();
        int each = cursor.getAmount() / rawSlots.length;
        for (int slot : rawSlots) {
            ItemStack placed = cursor.clone();
            placed.setAmount(each);
            player.getOpenInventory().setItem(slot, placed);
        }
        cursor.setAmount(cursor.getAmount() - each * rawSlots.length);
        player.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
    }

    /** The player uses what it holds in its main hand. */
    public void interact(Player player, Action action) {
        pluginManager.callEvent(
                new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand()));
    }

    /** Damage from a cause, and from an entity when damager is not null; returns what was dealt. */
    public double damage(Entity target, double amount, EntityDamageEvent.DamageCause cause, Entity damager) {
        EntityDamageEvent event = damager == null
                ? new EntityDamageEvent(target, cause, amount)
                : new EntityDamageByEntityEvent(damager, target, cause, amount);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return 0;
        if (target instanceof LivingEntity living) living.damage(event.getDamage(), damager);
        return event.getDamage();
    }

    /** The entity dies; killer is the player credited with it, or null. */
    public void kill(LivingEntity victim, Player killer) {
        victim.setKiller(killer);
        victim.setHealth(0);
        pluginManager.callEvent(victim instanceof Player player
                ? new PlayerDeathEvent(player) : new EntityDeathEvent(victim));
    }

    public Player getPlayer(UUID uuid) { return online.get(uuid); }

    public Player getPlayerExact(String name) {
        return online.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(online.values()); }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public World getWorld() { return world; }
}
