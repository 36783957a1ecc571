/*
 * Stands in for Mod Menu's ModMenuApi: the entrypoint through which a mod hands Mod Menu its
 * config screen factory.
 */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
