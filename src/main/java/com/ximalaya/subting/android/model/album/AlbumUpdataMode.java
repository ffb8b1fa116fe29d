/*
 * Pairs an album id with its update time, copied from an AlbumModel or left at zero.
 */
package com.ximalaya.subting.android.model.album;

public class AlbumUpdataMode {

	public long albumId;
	public long updatedAt;

	public AlbumUpdataMode(AlbumModel am) {
		albumId = am.albumId;
		updatedAt = am.updatedAt;
	}

	public AlbumUpdataMode() {
		super();
	}
}
