/*
 * Contract for screen transitions: a duration and a render blending two screen textures by alpha.
 */
package com.raldelix.chrooma.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ScreenTransition {
  float getDuration();

  void render(SpriteBatch batch, Texture currentScreenTexture, Texture nextScreenTexture, float alpha);
}
