package com.ximalaya.subting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A pull to refresh grid; the layout's grid attributes (numColumns) go to its GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Built from the layout's attrs, so their grid attributes apply to it.
		GridView gridView = new GridView(context, attrs);
		// The id from the attrs stays with this wrapper only, so the grid and the wrapper never
		// share it.
		gridView.setId(View.NO_ID);
		return gridView;
	}
}
