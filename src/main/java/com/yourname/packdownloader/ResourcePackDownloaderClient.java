/*
 * Fabric client entry point: on client start-up it only logs a single message through the public
 * static LOGGER, which any other class in the mod can reuse.
 */
package com.yourname.packdownloader;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourcePackDownloaderClient implements ClientModInitializer {
    public static final String MOD_ID = "packdownloader";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing In-Game Resource Pack Downloader for Minecraft 26.2!");
    }
}
