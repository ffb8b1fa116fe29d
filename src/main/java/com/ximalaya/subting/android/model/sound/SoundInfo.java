package com.ximalaya.subting.android.model.sound;

import com.ximalaya.subting.android.model.BaseModel;

/**
 * A sound of the album.
 */
public class SoundInfo extends BaseModel {

	public long trackId;
	/**
	 * Used as the row text in the sound list.
	 */
	public String title;
}
