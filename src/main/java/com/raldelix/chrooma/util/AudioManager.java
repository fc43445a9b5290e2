/*
 * Every play request is checked against the sound preference. Each distinct Sound that has played
 * is remembered so stopSound can stop them all, and a single current Music is kept, which the next
 * play(Music) replaces.
 */
package com.raldelix.chrooma.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Singleton that plays sounds and the looping music. Nothing plays while the sound preference is
 * off.
 */
public class AudioManager {

	public static final AudioManager instance = new AudioManager();

	private Music playingMusic;
	private final Array<Sound> playedSounds = new Array<Sound>();

	// singleton: prevent instantiation from other classes
	private AudioManager() {
	}

	public void play(Sound sound) {
		play(sound, 1);
	}

	public void play(Sound sound, float volume) {
		play(sound, volume, 1);
	}

	public void play(Sound sound, float volume, float pitch) {
		if (!GamePreferences.instance.sound) return;
		// The identity check keeps each Sound in the list once, however often it plays.
		if (!playedSounds.contains(sound, true)) playedSounds.add(sound);
		sound.play(volume, pitch, 0);
	}

	public void play(Music music) {
		stopMusic();
		// The music is remembered even while sound is off, so isPlaying reports false but
		// stopMusic can still reach it.
		playingMusic = music;
		if (GamePreferences.instance.sound) {
			music.setLooping(true);
			music.play();
		}
	}

	public boolean isPlaying() {
		return playingMusic != null && playingMusic.isPlaying();
	}

	public void stopSound() {
		for (Sound sound : playedSounds) sound.stop();
	}

	public void stopMusic() {
		if (playingMusic != null) playingMusic.stop();
	}
}
