// Stand-in for Fabric Loader's ClientModInitializer: the entrypoint type named under entrypoints.client in fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
