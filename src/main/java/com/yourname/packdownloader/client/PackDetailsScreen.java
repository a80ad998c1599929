/*
 * Loads one project's JSON on a background thread as soon as the screen is constructed. Each
 * Download press then fetches the version list filtered to the browser's compatible game versions,
 * saves the chosen file under resourcepacks and reloads the pack repository. Both requests go
 * through send, which turns any status but 200 into an IOException. Background results and
 * failures reach project and statusMessage only through Minecraft.execute, so the client thread
 * that draws these fields is also the one that writes them.
 */
package com.yourname.packdownloader.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows one Modrinth project and downloads the primary file of its newest version for the
 * browser's game versions into the resourcepacks folder.
 */
public class PackDetailsScreen extends Screen {
    private final Screen parent;
    private final String slug;
    private final HttpClient httpClient = HttpClient.newHttpClient();
    /**
     * Null until the details request succeeds, and it stays null if the request fails; rendering
     * draws the project block only when it is set.
     */
    private JsonObject project;
    private String statusMessage = "Loading pack details...";

    public PackDetailsScreen(Screen parent, String slug) {
        super(Component.literal("Pack Details"));
        this.parent = parent;
        this.slug = slug;
        // The request starts in the constructor, before init, on the common fork-join pool, so the
        // client thread never waits on the network.
        CompletableFuture.runAsync(() -> {
            try {
                JsonObject json = JsonParser.parseString(send(ResourcePackBrowserScreen.API + "/project/" + slug, HttpResponse.BodyHandlers.ofString())).getAsJsonObject();
                // Both fields change in one client-thread task, so no frame sees the project while
                // the loading text is still shown.
                Minecraft.getInstance().execute(() -> {
                    this.project = json;
                    this.statusMessage = "";
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A non-200 answer, a network error or a body that is not a JSON object all end
                // here, leaving project null.
                Minecraft.getInstance().execute(() -> this.statusMessage = "Failed to load pack details.");
            }
        });
    }

    @Override
    protected void init() {
        // Download needs only the slug, so it can be pressed before the details have loaded or
        // after they have failed.
        this.addRenderableWidget(Button.builder(Component.literal("Download"), button -> download())
                .bounds(20, this.height - 56, 100, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> {
            this.minecraft.gui.setScreen(this.parent);
        }).bounds(130, this.height - 56, 100, 20).build());
    }

    private void download() {
        this.statusMessage = "Downloading...";
        CompletableFuture.runAsync(() -> {
            try {
                // Gson writes the compatible versions as JSON and the result is URL-encoded; a
                // list holding only 26.2 becomes %5B%2226.2%22%5D.
                String gameVersions = URLEncoder.encode(new Gson().toJson(ResourcePackBrowserScreen.COMPATIBLE_VERSIONS), StandardCharsets.UTF_8);
                // Versions come newest first; with none, get(0) throws and ends in the failure branch.
                JsonArray versions = JsonParser.parseString(send(ResourcePackBrowserScreen.API + "/project/" + slug + "/version?game_versions=" + gameVersions, HttpResponse.BodyHandlers.ofString())).getAsJsonArray();
                JsonArray files = versions.get(0).getAsJsonObject().getAsJsonArray("files");
                // The first file is the fallback, and the loop swaps in a file flagged primary,
                // the last one if several are. An empty files list, or a file without a primary
                // field, throws and ends in the failure branch.
                JsonObject file = files.get(0).getAsJsonObject();
                for (JsonElement candidate : files) {
                    if (candidate.getAsJsonObject().get("primary").getAsBoolean()) file = candidate.getAsJsonObject();
                }
                String filename = file.get("filename").getAsString();
                Path resourcePacksDir = Files.createDirectories(Minecraft.getInstance().gameDirectory.toPath().resolve("resourcepacks"));
                // The whole file is held in memory before writing, and Files.write replaces any
                // file with the same name.
                Files.write(resourcePacksDir.resolve(filename), send(file.get("url").getAsString(), HttpResponse.BodyHandlers.ofByteArray()));

                Minecraft.getInstance().execute(() -> {
                    // The reload runs only after the file is on disk, so a pack list built
                    // afterwards includes the new file.
                    Minecraft.getInstance().getResourcePackRepository().reload();
                    this.statusMessage = "Downloaded " + filename;
                });
            } catch (Exception e) {
                e.printStackTrace();
                Minecraft.getInstance().execute(() -> this.statusMessage = "Download failed.");
            }
        });
    }

    // Any answer but 200 throws.
    private <T> T send(String url, HttpResponse.BodyHandler<T> handler) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .header("User-Agent", ResourcePackBrowserScreen.USER_AGENT)
                .GET()
                .build();
        HttpResponse<T> response = httpClient.send(request, handler);
        // The message, such as HTTP 404 from the project URL, only reaches the stack trace, since
        // callers show fixed status text.
        if (response.statusCode() != 200) throw new IOException("HTTP " + response.statusCode() + " from " + url);
        return response.body();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (project != null) {
            graphics.text(this.font, Component.literal(project.get("title").getAsString()), 20, 20, 0xFFFFFF);
            graphics.text(this.font, Component.literal(project.get("description").getAsString()), 20, 40, 0xAAAAAA);
            graphics.text(this.font, Component.literal("Downloads: " + project.get("downloads").getAsInt()), 20, 60, 0xAAAAAA);
        }
        graphics.text(this.font, Component.literal(this.statusMessage), 20, this.height - 22, 0x888888);
    }
}
