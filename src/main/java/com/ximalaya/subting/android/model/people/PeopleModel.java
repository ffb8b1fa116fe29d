package com.ximalaya.subting.android.model.people;

import com.ximalaya.subting.android.model.BaseModel;

/**
 * A person (an anchor) with a name and an avatar.
 */
public class PeopleModel extends BaseModel {

	/**
	 * Field names match the JSON keys they are parsed from.
	 */
	public long uid;
	public String nickname;
	public String smallLogo;
}
