/*
 * Game-engine stand-in: makes texture regions from images in assets/ under a base path. It reads
 * each image's size and fails when the image is missing, unreadable or does not fit its texture.
 */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {

	private static String sAssetBasePath = "";

	/**
	 * pAssetBasePath is empty or ends with "/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		if (!pAssetBasePath.isEmpty() && !pAssetBasePath.endsWith("/")) {
			throw new IllegalArgumentException("The asset base path must end with '/'");
		}
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(Texture pTexture, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY) {
		// Only the image's size is read; the library also adds the image to the texture at this
		// position.
		int[] size = readImageSize(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	/**
	 * A tiled region: the image is cut into pTileColumns by pTileRows equal tiles.
	 */
	public static TiledTextureRegion createTiledFromAsset(Texture pTexture, Context pContext, String pAssetPath, int pTexturePositionX,
			int pTexturePositionY, int pTileColumns, int pTileRows) {
		int[] size = readImageSize(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		if (size[0] % pTileColumns != 0 || size[1] % pTileRows != 0) {
			throw new IllegalArgumentException(pAssetPath + " does not divide into " + pTileColumns + "x" + pTileRows + " tiles");
		}
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	private static int[] readImageSize(Texture pTexture, Context pContext, String pAssetPath,
			int pTexturePositionX, int pTexturePositionY) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// A missing or unreadable asset throws here; the library's asset source logs it and
			// goes on with size zero.
			throw new IllegalArgumentException("Failed loading asset " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException(path + " is not an image");
		}
		if (pTexturePositionX + options.outWidth > pTexture.getWidth()
				|| pTexturePositionY + options.outHeight > pTexture.getHeight()) {
			throw new IllegalArgumentException(path + " does not fit its texture");
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
