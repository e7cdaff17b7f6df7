/*
 * Plugin entry point: onEnable builds the managers, restores saved effects and bounties into them,
 * then registers listeners, commands, two shaped recipes and two repeating tasks. The managers are
 * handed by reference to the listeners and commands, so all of them read and change the same
 * in-memory state. saveAll writes every player's effect and bounty streak through DataManager and
 * runs both from the five-minute auto-save and from onDisable. onDisable saves first, then stops
 * bounty and chaos work.
 */
package effects.SMP.effects;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Effects extends JavaPlugin {

    private DataManager dataManager;
    private EffectManager effectManager;
    private BountyManager bountyManager;
    private ChaosManager chaosManager;
    private RefineGUI refineGUI;

    /**
     * Creation order matters: BountyManager needs dataManager and ChaosManager needs
     * effectManager, so those must exist before them, and restoreAll needs both managers it fills.
     */
    @Override
    public void onEnable() {
        // Init managers first
        dataManager    = new DataManager(this);
        effectManager  = new EffectManager();
        bountyManager  = new BountyManager(this, dataManager);
        chaosManager   = new ChaosManager(this, effectManager);
        refineGUI      = new RefineGUI(this);

        // Restore persisted data
        dataManager.restoreAll(effectManager, bountyManager);

        // Register listeners
        getServer().getPluginManager().registerEvents(
                new PlayerListener(effectManager, bountyManager, dataManager, this), this);
        getServer().getPluginManager().registerEvents(
                new CombatListener(effectManager, bountyManager, chaosManager, this), this);
        getServer().getPluginManager().registerEvents(
                new TokenListener(effectManager, this), this);
        getServer().getPluginManager().registerEvents(
                new CraftingListener(this), this);
        getServer().getPluginManager().registerEvents(
                new RefineGUIListener(refineGUI, this), this);

        // Register commands
        Objects.requireNonNull(getCommand("reroll"))
                .setExecutor(new RerollCommand(effectManager, dataManager));
        Objects.requireNonNull(getCommand("BH"))
                .setExecutor(new BHCommand());
        Objects.requireNonNull(getCommand("chaos"))
                .setExecutor(new ChaosCommand(chaosManager));
        Objects.requireNonNull(getCommand("withdraw"))
                .setExecutor(new WithdrawCommand(effectManager, dataManager, this));
        Objects.requireNonNull(getCommand("refine"))
                .setExecutor(new RefineCommand(refineGUI));

        // Register crafting recipes
        NamespacedKey withdrawKey = new NamespacedKey(this, "withdraw_permission_token");
        ShapedRecipe  withdrawRecipe = new ShapedRecipe(withdrawKey, WithdrawToken.create(this));
        withdrawRecipe.shape("GGG", "GDG", "GGG");
        withdrawRecipe.setIngredient('G', Material.GOLD_INGOT);
        withdrawRecipe.setIngredient('D', Material.DIAMOND);
        getServer().addRecipe(withdrawRecipe);

        // A top row of three netherite ingots, diamond–netherite–diamond in the middle and three
        // gold ingots below craft one Refining Paper.
        NamespacedKey refiningKey = new NamespacedKey(this, "refining_paper");
        ShapedRecipe  refiningRecipe = new ShapedRecipe(refiningKey, RefiningPaper.create(this));
        refiningRecipe.shape("NNN", "DND", "GGG");
        refiningRecipe.setIngredient('N', Material.NETHERITE_INGOT);
        refiningRecipe.setIngredient('D', Material.DIAMOND);
        refiningRecipe.setIngredient('G', Material.GOLD_INGOT);
        getServer().addRecipe(refiningRecipe);

        // Scheduled tasks
        new SpecialEffectTask(effectManager).runTaskTimer(this, 0L, 20L);

        // Auto-save every 5 minutes
        new BukkitRunnable() {
            @Override public void run() { saveAll(); }
        }.runTaskTimer(this, 6000L, 6000L);

        getLogger().info("EffectsSMP enabled!");
    }

    @Override
    public void onDisable() {
        // Saving comes before cleanup so data is written while the managers still hold it.
        saveAll();

        // Cleanup live tasks
        if (bountyManager != null) bountyManager.cleanup();
        if (chaosManager  != null) chaosManager.disable();

        getLogger().info("EffectsSMP disabled. Data saved.");
    }

    private void saveAll() {
        // Skips saving when enabling failed before dataManager was created.
        if (dataManager == null) return;
        effectManager.getAllPlayerEffects().forEach(dataManager::saveEffect);
        bountyManager.getAllStreaks().forEach(dataManager::saveBounty);
    }
}
