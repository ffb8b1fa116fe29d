/*
 * Wraps an album list; CategoryChlidModel uses it for albums.
 */
package com.ximalaya.subting.android.model.album;

import com.ximalaya.subting.android.model.BaseModel;

import java.util.List;

public class HotAlbumMode extends BaseModel{

	public List<AlbumModel>list;
}
