package com.ximalaya.subting.android.model.category;

import com.ximalaya.subting.android.model.BaseModel;

import java.util.List;

/**
 * All categories of the app.
 */
public class CategoryModel extends BaseModel {

	/**
	 * Filled from the answer's "list" field, matched by name.
	 */
	public List<Category> list;
}
