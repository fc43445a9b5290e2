/*
 * Draws the level through an orthographic camera sized to the board in world units, and moves that
 * camera each frame from the controller's state. While play goes on it zooms out; after a loss
 * tied to one circle it closes in on that circle; after a loss with no such circle it spins and
 * zooms out faster and faster.
 */
package com.raldelix.chrooma.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;

public class WorldRenderer {

	private OrthographicCamera camera;
	public boolean justResized = false;
	private float zoomExp = 1f;

	private WorldController worldController;
	private SpriteBatch batch;
	public WorldRenderer(WorldController worldController,SpriteBatch batch) {
		this.worldController = worldController;
		this.batch = batch;
		init();
	}

	private void init() {
		camera = new OrthographicCamera(worldController.level.worldWidth,
				worldController.level.worldHeight);
		camera.position.set(worldController.level.worldWidth / 2f,
				worldController.level.worldHeight / 2f, 0);
		camera.zoom = 0.5f;
		camera.update();
	}

	public void resize(int width, int height) {
		float rateHeight = ((worldController.level.worldWidth / width) * height);
		float rateWidth = ((worldController.level.worldHeight / height) * width);

		// Only one viewport side is replaced per call; the other keeps its value from init or an
		// earlier resize.
		if ((rateHeight / rateWidth) > 1.4f)
			camera.viewportHeight = rateHeight;
		else
			camera.viewportWidth = rateWidth;
		camera.update();
	}

	// CAMERA EFFECTS
	public void render() {
		if(!worldController.isGameOver){
			// At 0.05 per frame the start zoom of 0.5 reaches about 1.3 after 16 frames.
			if (camera.zoom < 1.3f){
				camera.zoom += 0.05f;
				camera.update();
			}
		}
		if (worldController.isGameOver && !worldController.hasWon && worldController.errorObject != null) {
			if (camera.zoom > 0.2f){
				camera.zoom -= 0.0064f;
				camera.position.interpolate(new Vector3(
						worldController.errorObject.origin.x,
						worldController.errorObject.origin.y, 0), 0.1f,
						Interpolation.linear);
				camera.update();
			}
		}

		if (worldController.isGameOver && !worldController.hasWon
				&& worldController.errorObject == null) {
			// zoomExp rises 0.1 per frame, so the step doubles every ten frames: 0.02 at first,
			// then 0.04.
			camera.zoom += (0.01 * Math.pow(2, zoomExp));
			zoomExp += 0.1f;
			camera.rotate(2f);
			camera.update();

		}
		renderWorld(batch);
	}

	private void renderWorld(SpriteBatch batch) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		worldController.level.render(batch);

		batch.end();
	}
	


}
