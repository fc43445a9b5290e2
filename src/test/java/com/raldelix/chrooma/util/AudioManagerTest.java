/*
 * Checks that AudioManager.instance honours the sound flag in GamePreferences.instance, using
 * Mockito mocks of Sound and Music so that calls can be verified without real audio. With the flag
 * off, neither play call reaches the mocks; once it is on, sounds play and music loops.
 */
package com.raldelix.chrooma.util;

import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.raldelix.chrooma.GdxTestBase;

public class AudioManagerTest extends GdxTestBase {

	@Test
	public void nothingPlaysWhileSoundIsOff() {
		Sound sound = mock(Sound.class);
		Music music = mock(Music.class);
		// The flag is read when each play call is made, so changing it between calls changes the
		// outcome.
		GamePreferences.instance.sound = false;
		AudioManager.instance.play(sound, 0.5f);
		AudioManager.instance.play(music);
		verify(sound, never()).play(anyFloat(), anyFloat(), anyFloat());
		verify(music, never()).play();

		GamePreferences.instance.sound = true;
		AudioManager.instance.play(sound, 0.5f);
		AudioManager.instance.play(music);
		// Sound.play takes volume, pitch and pan: the given 0.5 volume, normal pitch 1 and centred
		// pan 0.
		verify(sound).play(0.5f, 1, 0);
		verify(music).setLooping(true);
		verify(music).play();
		AudioManager.instance.stopSound();
		verify(sound).stop();
		// the music that was set while sound was off is stopped before it plays again
		AudioManager.instance.stopMusic();
		// Two stops are counted: the earlier one and the one from this call.
		verify(music, times(2)).stop();
	}
}
