/*
 * Builds a portrait 480x800 window configuration capped at 60 frames a second and hands it, with
 * the game and a desktop action resolver, to the LWJGL3 backend that runs the loop.
 */
package com.raldelix.chrooma.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.raldelix.chrooma.ChroomaMain;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Chrooma");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new ChroomaMain(new DesktopActionResolver()), config);
	}
}
