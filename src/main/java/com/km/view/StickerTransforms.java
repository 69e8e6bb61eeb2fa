package com.km.view;

/**
 * Placement of a sticker as touches move it.
 */
public class StickerTransforms {
	/**
	 * Centre, scale and rotation (in radians) offered to a sticker's place().
	 */
	public static class TransformState {
		private float x, y, scale, scaleX, scaleY, rotation;

		public TransformState(float x, float y, float scale, float scaleX, float scaleY, float rotation) {
			this.x = x;
			this.y = y;
			this.scale = scale;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation = rotation;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getRotation() {
			return rotation;
		}
	}
}
