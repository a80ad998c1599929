// Stand-in for Minecraft's client, no rendering: the client thread runs queued tasks one by one and
// prints the current screen after each; each line of standard input is queued as a console command.
package net.minecraft.client;

import java.io.*;
import java.util.concurrent.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.packs.repository.PackRepository;

public class Minecraft {
    private static Minecraft instance;
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final File gameDirectory;
    private final PackRepository packRepository;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        packRepository = new PackRepository(gameDirectory.toPath().resolve("resourcepacks"));
    }

    public static Minecraft getInstance() { return instance; }
    public PackRepository getResourcePackRepository() { return packRepository; }
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * The game starts from a separate main class that takes options such as --gameDir; here the
     * first argument, else run, names the game folder.
     */
    public static void main(String[] args) throws InterruptedException {
        Minecraft mc = instance = new Minecraft(new File(args.length > 0 ? args[0] : "run"));
        mc.execute(() -> mc.gui.setScreen(new TitleScreen()));
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().takeWhile(line -> !line.equals("quit"))
                    .forEach(line -> mc.execute(() -> mc.gui.command(line)));
            mc.execute(() -> System.exit(0));
        }).start();
        while (true) {
            try {
                mc.tasks.take().run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mc.gui.print();
        }
    }
}
