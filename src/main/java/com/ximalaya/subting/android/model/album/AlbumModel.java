/*
 * Album record holding ids, covers, text, counts, timestamps and owner details. Two instances
 * count as equal only when they share a nonzero albumId, so the class can serve as a set or map
 * key.
 */
package com.ximalaya.subting.android.model.album;

import com.ximalaya.subting.android.model.BaseModel;

public class AlbumModel extends BaseModel{
	
	public long uid;
	public long albumId;
	public String coverSmall;
	public String coverLarge;
	public String coverWebLarge;
	public String title;
	public String intro;
	public String richIntro;
	public String tags;
	public int tracks;
	public int shares;
	public long createdAt;
	public long updatedAt;
	public String nickname;	
	public String smallLogo;
	public String avatarPath;
	public long categoryId;
	
	public boolean isFavorite;
	public boolean isVerified;
	public boolean hasNew;
	/**
	 * Identity is albumId alone, and an albumId of 0 only equals the same instance; hashCode
	 * follows the same rule.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null) {
			if(this == o) {
				result = true;
			}else if(o instanceof AlbumModel) {
				if(albumId != 0 && albumId == ((AlbumModel)o).albumId) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves, for example id 5
		// gives 5; an id of 0 uses the identity hash, matching equals.
		return albumId != 0 ? (int) (albumId ^ (albumId >>> 32)) : System.identityHashCode(this);
	}
	
}
