/*
 * Category reply that AppTabAFragment parses with fastjson; the size of tags decides between a tag
 * screen and an album list.
 */
package com.ximalaya.subting.android.model.category;

import com.ximalaya.subting.android.model.BaseModel;
import com.ximalaya.subting.android.model.album.HotAlbumMode;

import java.util.List;

public class CategoryChlidModel extends BaseModel {

	public int category_id;
	public HotAlbumMode albums;
	public List<Tag> tags;

}
