/*
 * Builds a screen that searches Modrinth for resource packs and lists each result as a button that
 * opens its details screen. The query, filters and page number live in fields. init() rebuilds
 * every widget from those fields, so labels, checkmarks and enabled states follow the current
 * state. Every control that changes state calls fetchPacks(), which empties the results, rebuilds
 * the screen and runs the HTTP search on a background thread. It then applies the answer on the
 * client thread and calls init() again, while fetchId drops answers from superseded requests.
 */
package com.yourname.packdownloader.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ResourcePackBrowserScreen extends Screen {
    private final Screen parent;
    private final HttpClient httpClient = HttpClient.newHttpClient();
    /**
     * Cleared at the start of each init() and refilled with one button per fetched pack.
     */
    private final List<Button> dynamicButtons = new ArrayList<>();
    /**
     * JSON hit objects for the current page; init() reads "title" and "slug" from each one.
     */
    private final List<JsonObject> fetchedPacks = new ArrayList<>();
    private EditBox searchBox;
    /**
     * Drawn at the bottom of the screen by extractRenderState.
     */
    private String statusMessage = "Browsing Modrinth...";

    private String currentQuery = "";
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Results per page, used both for the request offset and as the divisor for totalPages.
     */
    private final int limit = 6;

    /**
     * An empty string means no filter; otherwise the value is sent as a categories facet, and the
     * same holds for selectedResolution.
     */
    private String selectedCategory = "";
    private String selectedResolution = "";

    /**
     * Guards the first fetch, so only the first init() starts a search.
     */
    private boolean initialized = false;
    // Only the newest request may apply its answer
    private int fetchId = 0;

    // Modrinth API address; the packdownloader.api system property points it elsewhere
    static final String API = System.getProperty("packdownloader.api", "https://api.modrinth.com/v2");

    // User-Agent sent with every Modrinth API request
    static final String USER_AGENT = "packdownloader/1.0.0 (mail@packs.example)";

    // Game versions used as the search version filter
    static final String[] COMPATIBLE_VERSIONS = {
            "1.21", "1.21.1", "1.21.2", "1.21.3", "1.21.4", "1.21.5", "26.1", "26.2"
    };

    /**
     * parent is the screen restored by the Back button.
     */
    public ResourcePackBrowserScreen(Screen parent) {
        super(Component.literal("In-Game Resource Pack Downloader"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init() runs again after every state change, so old widgets are removed first to avoid
        // duplicates.
        this.clearWidgets();
        this.dynamicButtons.clear();

        int searchX = 130;
        // The box spans from x=130 to 90 px before the right edge, leaving room for the 70-wide
        // Search button. Example: width 480 gives width 260, ending at 390, with the button at 400
        // to 470.
        int searchWidth = this.width - searchX - 90;
        this.searchBox = new EditBox(this.font, searchX, 10, searchWidth, 20, Component.literal("Search..."));
        // Restores the typed query after a rebuild.
        this.searchBox.setValue(currentQuery);
        this.addRenderableWidget(this.searchBox);

        // Search commits the box text as the query and starts again from page 1.
        this.addRenderableWidget(Button.builder(Component.literal("Search"), button -> {
            currentQuery = this.searchBox.getValue();
            currentPage = 1;
            fetchPacks();
        }).bounds(this.width - 80, 10, 70, 20).build());

        // ==========================================
        // LEFT SIDEBAR: CATEGORIES & RESOLUTION FILTERS
        // ==========================================
        int sidebarX = 10;
        int sidebarW = 100;

        // Clears both filters.
        this.addRenderableWidget(Button.builder(Component.literal("All Packs"), button -> {
            selectedCategory = "";
            selectedResolution = "";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 35, sidebarW, 18).build());

        // Each category button toggles. Clicking the active one clears it, and clicking another
        // replaces it, so at most one category is set; the checkmark comes from the rebuild.
        this.addRenderableWidget(Button.builder(Component.literal("Combat" + (selectedCategory.equals("combat") ? " ✓" : "")), button -> {
            selectedCategory = selectedCategory.equals("combat") ? "" : "combat";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 65, sidebarW, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("Decoration" + (selectedCategory.equals("decoration") ? " ✓" : "")), button -> {
            selectedCategory = selectedCategory.equals("decoration") ? "" : "decoration";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 85, sidebarW, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("Utility" + (selectedCategory.equals("utility") ? " ✓" : "")), button -> {
            selectedCategory = selectedCategory.equals("utility") ? "" : "utility";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 105, sidebarW, 18).build());

        // Resolution toggles work like categories but independently, so one category and one
        // resolution can both be active.
        this.addRenderableWidget(Button.builder(Component.literal("16x" + (selectedResolution.equals("16x") ? " ✓" : "")), button -> {
            selectedResolution = selectedResolution.equals("16x") ? "" : "16x";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 145, sidebarW, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("32x" + (selectedResolution.equals("32x") ? " ✓" : "")), button -> {
            selectedResolution = selectedResolution.equals("32x") ? "" : "32x";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 165, sidebarW, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("64x" + (selectedResolution.equals("64x") ? " ✓" : "")), button -> {
            selectedResolution = selectedResolution.equals("64x") ? "" : "64x";
            currentPage = 1;
            fetchPacks();
        }).bounds(sidebarX, 185, sidebarW, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> {
            this.minecraft.gui.setScreen(this.parent);
        }).bounds(sidebarX, this.height - 28, sidebarW, 20).build());

        // ==========================================
        // BOTTOM: PAGINATION CONTROLS
        // ==========================================
        Button prevBtn = Button.builder(Component.literal("< Prev"), button -> {
            if (currentPage > 1) {
                currentPage--;
                fetchPacks();
            }
        }).bounds(130, this.height - 28, 60, 20).build();
        // Enabled state is read at build time; each fetchPacks() rebuild refreshes it.
        prevBtn.active = currentPage > 1;
        this.addRenderableWidget(prevBtn);

        Button nextBtn = Button.builder(Component.literal("Next >"), button -> {
            if (currentPage < totalPages) {
                currentPage++;
                fetchPacks();
            }
        }).bounds(this.width - 70, this.height - 28, 60, 20).build();
        // totalPages starts at 1, so Next stays disabled until a response reports more pages.
        nextBtn.active = currentPage < totalPages;
        this.addRenderableWidget(nextBtn);

        // ==========================================
        // CENTER: STACKED PACK BUTTONS
        // ==========================================
        int yOffset = 38;
        // Pack buttons run from x=130 to 15 px before the right edge.
        int btnWidth = this.width - 145;

        // Buttons stack 24 px apart from y=38; with a limit of 6 the last one sits at y=158.
        for (JsonObject project : fetchedPacks) {
            String title = project.get("title").getAsString();
            String slug = project.get("slug").getAsString();

            Button viewBtn = Button.builder(Component.literal(title), button -> {
                // The slug identifies the pack for the details screen, and this screen is passed
                // as its parent.
                Minecraft.getInstance().gui.setScreen(new PackDetailsScreen(this, slug));
            }).bounds(130, yOffset, btnWidth, 20).build();

            dynamicButtons.add(viewBtn);
            this.addRenderableWidget(viewBtn);
            yOffset += 24;
        }

        if (!initialized) {
            initialized = true;
            fetchPacks();
        }
    }

    private void fetchPacks() {
        this.statusMessage = "Loading Page " + currentPage + "...";
        // Results are emptied and the screen rebuilt at once, so the loading message shows with no
        // stale buttons.
        this.fetchedPacks.clear();
        this.init();
        // The new id marks this request as the newest; earlier callbacks will see a mismatch and
        // return.
        int id = ++fetchId;

        // The blocking HTTP call runs off the client thread.
        CompletableFuture.runAsync(() -> {
            try {
                // Build array for facets
                StringBuilder facets = new StringBuilder("[[");
                for (int i = 0; i < COMPATIBLE_VERSIONS.length; i++) {
                    facets.append("\"versions:").append(COMPATIBLE_VERSIONS[i]).append("\"");
                    // Commas go between entries, never after the last one.
                    if (i < COMPATIBLE_VERSIONS.length - 1) facets.append(",");
                }
                facets.append("],[\"project_type:resourcepack\"]");

                if (!selectedCategory.isEmpty()) {
                    facets.append(",[\"categories:").append(selectedCategory).append("\"]");
                }
                if (!selectedResolution.isEmpty()) {
                    // Resolution goes in its own array, so a pack must match both the category and
                    // the resolution.
                    facets.append(",[\"categories:").append(selectedResolution).append("\"]");
                }
                facets.append("]");

                String encodedFacets = URLEncoder.encode(facets.toString(), StandardCharsets.UTF_8);
                // Example: page 3 with a limit of 6 gives offset 12.
                int offset = (currentPage - 1) * limit;
                String apiUrl = API + "/search?facets=" + encodedFacets + "&limit=" + limit + "&offset=" + offset;

                // The query parameter is sent only when the query is non-empty.
                if (!currentQuery.isEmpty()) {
                    apiUrl += "&query=" + URLEncoder.encode(currentQuery, StandardCharsets.UTF_8);
                }

                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(apiUrl))
                        .header("User-Agent", USER_AGENT)
                        .GET()
                        .build();

                // A failed request, or a body lacking hits or total_hits, throws into the catch
                // below.
                HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                JsonArray hits = json.getAsJsonArray("hits");
                int totalHits = json.get("total_hits").getAsInt();

                // Screen state is changed only on the client thread.
                Minecraft.getInstance().execute(() -> {
                    if (id != fetchId) return;
                    // Rounds up, with at least 1 page. Example: 13 hits gives ceil(2.17) = 3
                    // pages, and 0 hits gives 1.
                    this.totalPages = Math.max(1, (int) Math.ceil((double) totalHits / limit));
                    this.statusMessage = "Page " + currentPage + " of " + totalPages + " (" + totalHits + " results)";
                    this.fetchedPacks.clear();
                    for (int i = 0; i < hits.size(); i++) {
                        this.fetchedPacks.add(hits.get(i).getAsJsonObject());
                    }
                    // The rebuild turns fetchedPacks into buttons and refreshes the Prev/Next
                    // states.
                    this.init();
                });

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the list stays empty from the earlier clear, and totalPages keeps its
                // previous value.
                Minecraft.getInstance().execute(() -> {
                    if (id != fetchId) return;
                    this.statusMessage = "Failed to connect to Modrinth API.";
                    this.init();
                });
            }
        });
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Tints the sidebar strip from x=0 to 120, which covers the 100-wide sidebar buttons at
        // x=10.
        graphics.fill(0, 0, 120, this.height, 0x55000000);

        // Headings sit just above the category buttons (y=65) and the resolution buttons (y=145).
        graphics.text(this.font, Component.literal("CATEGORIES"), 10, 55, 0xAAAAAA);
        graphics.text(this.font, Component.literal("RESOLUTIONS"), 10, 135, 0xAAAAAA);

        // Draw pagination status label
        graphics.text(this.font, Component.literal(this.statusMessage), this.width / 2 + 30, this.height - 22, 0x888888);
    }
}
