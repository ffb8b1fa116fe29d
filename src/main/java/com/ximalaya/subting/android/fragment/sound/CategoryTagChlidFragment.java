/*
 * Shows the tags of one category in a pull-to-refresh grid and opens FindingsHotAlbumActivity for
 * the tag that is tapped. The tag list comes from a constructor, and that same list is shared by
 * the adapter and by the load task. The list is either prefixed with a "全部" entry whose position
 * is -1 or used as given. Pull-down, pull-up, the reload button, the footer and scrolling near the
 * end all call loadDataListData. That method fetches the category from the server on a background
 * task and replaces every tag after a leading "全部" entry. The loadingNextPage flag is set before a
 * fetch starts and cleared when it returns, and the pull, footer and scroll triggers check it
 * before starting another fetch.
 */
package com.ximalaya.subting.android.fragment.sound;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.activity.sound.FindingsHotAlbumActivity;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.category.CategoryChlidModel;
import com.ximalaya.subting.android.model.category.Tag;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.HttpUtil;
import com.ximalaya.subting.android.util.ImageManager2;
import com.ximalaya.subting.android.util.Logger;
import com.ximalaya.subting.android.util.ToolUtil;
import com.ximalaya.subting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.subting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类下的可用标签,二级页面
 */

@SuppressLint("ValidFragment")
public class CategoryTagChlidFragment extends BaseFragment{
    /**
     * The pull-to-refresh wrapper; mGridView is the grid it holds, taken from getRefreshableView
     * in initUi.
     */
    private PullToRefreshGridView mPullToRefreshGridView;
    private GridView mGridView;
    private CategoryAdapter mCategoryAdapter;
    private ImageView goSetImageview;
    private ProgressDialog mProgressDialog;

    /**
     * Paging state: totalCount starts at 0 and pageId at 1, so moreDataAvailable computes 1 * 40 <
     * 0 and reports false until totalCount is raised; with totalCount 100 it would report true.
     */
    private int totalCount = 0;
    private int pageId = 1;
    private int pageSize = 40;
    private String url = "m/category_track_list";
    /**
     * True from the moment loadDataListData builds a task until its onPostExecute runs.
     */
    private boolean loadingNextPage = false;

    /**
     * Category id sent in the request path and passed on to the album screen.
     */
    private int category;
    /**
     * Shared list: the adapter reads it and onPostExecute edits it in place, so both see the same
     * entries.
     */
    private List<Tag> dataList;
    private String title;

    private CategoryChlidModel chlidModel;

    /**
     * The no-argument form leaves dataList and title null and category 0; the adapter then shows
     * nothing, onPostExecute skips its update, and initUi fills the title from AppDataModelManage.
     */
    public CategoryTagChlidFragment(){}
    /**
     * Builds a new list whose first entry is a "全部" tag with position -1, followed by the model's
     * tags; that -1 is sent as the position when the entry is tapped, and onPostExecute keeps this
     * entry when it replaces the rest.
     */
    public CategoryTagChlidFragment(CategoryChlidModel model, int category) {
        Tag tag = new Tag();
        tag.position = -1;
        tag.name = "全部";
        this.category = category;

        this.dataList = new ArrayList<Tag>();
        dataList.add(0,tag);
        dataList.addAll(model.tags);
        title = AppDataModelManage.getInstance().getTitle();
        chlidModel = model;
    }

    /**
     * Stores the caller's list reference itself, so later loads change that list too; no "全部"
     * entry is added here, so onPostExecute replaces the whole list unless its first tag already
     * has position -1.
     */
    public CategoryTagChlidFragment(List<Tag> list,String title, int category) {
        this.dataList = list;
        this.title = title;
        this.category = category;
    }

    private boolean moreDataAvailable(){
        return pageId * pageSize < totalCount;
    }

    private AsyncTask mDataLoadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 5 selects the tab layout; onActivityCreated checks the same value to hide retButton
        // and the play button.
        if(AppDataModelManage.getInstance().getType() == 5){
            fragmentBaseContainerView = inflater.inflate(R.layout.fra_category_tag_tab, null);
        }else{
            fragmentBaseContainerView = inflater.inflate(R.layout.fra_category_tag, null);
        }
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(AppDataModelManage.getInstance().getType() == 5){
            retButton.setVisibility(View.GONE);
            hidePlayButton();
        }
        // initUi must run before initListener, which attaches listeners to the views it finds;
        // showReloadLayout(false) then hides the no-network layout.
        initUi();
        initListener();
        showReloadLayout(false);
    }

    private Button reloadButton;
    private RelativeLayout noNetLayout;

    /**
     * A null title falls back to the title held by AppDataModelManage.
     */
    private void initUi(){
        if(title == null){
            title = AppDataModelManage.getInstance().getTitle();
        }
        setTitleText(title);
        mPullToRefreshGridView=(PullToRefreshGridView)findViewById(R.id.pullToRefreshExpandableListView);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        mGridView.setGravity(Gravity.CENTER);
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        reloadButton = (Button) findViewById(R.id.reload_button);
        // The footer is inflated here so showFooterView and the footer click listener set in
        // initListener have a view to work on; it starts hidden.
        mFooterViewLoading = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.view_list_view_loading, null);

        // The adapter keeps a reference to dataList, so edits made by onPostExecute appear after
        // notifyDataSetChanged.
        mCategoryAdapter = new CategoryAdapter(dataList);
        mGridView.setAdapter(mCategoryAdapter);

        showFooterView(FooterView.HIDE_ALL);
    }

    private void showReloadLayout(boolean show){
        // The no-network layout appears only when asked and the list is null or empty; a list
        // holding just the "全部" entry keeps it hidden.
        if(show && (dataList == null || dataList.size() == 0)){
            noNetLayout.setVisibility(View.VISIBLE);
            showFooterView(FooterView.HIDE_ALL);
        }else{
            noNetLayout.setVisibility(View.GONE);
        }
    }

    /** 初始化监听器 */
    private void initListener(){
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // loadingNextPage is true while a load runs; that load completes this pull.
                if (!loadingNextPage){
                    pageId = 1;
                    loadDataListData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // With pageId 1 and totalCount 0, (1 - 1) * 40 < 0 is false, so the toast is shown
                // and the pull ends at once; when true while a load is running, that load ends the
                // pull.
                if ((pageId - 1) * pageSize < totalCount) {
                    if  (!loadingNextPage ) {
                        loadDataListData();
                    }
                } else {
                    showToast("没有更多标签");
                    mPullToRefreshGridView.onRefreshComplete();
                }
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fetch without checking loadingNextPage.
                loadDataListData();
            }
        });

        mFooterViewLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!loadingNextPage){
                    showFooterView(FooterView.LOADING);
                    loadDataListData();
                }
            }
        });

        //滚动加载更多
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            //滚到最后一行时自动加载更多
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollstate){
                switch (scrollstate){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Threshold example: with 40 items the limit is 35, so stopping with
                        // position 36 or later visible can trigger a load; with 5 or fewer items
                        // the limit is the last index.
                        int count = absListView.getCount();
                        if (count > 5){
                            count = count - 5;
                        }else {
                            count = count - 1;
                        }
                        if ((absListView.getLastVisiblePosition() > count) && (pageId - 1) * pageSize < totalCount
                                && (mDataLoadTask == null ||
                                mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)) {
                            if (!loadingNextPage){
                                showFooterView(FooterView.LOADING);
                                loadDataListData();
                            }

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is checked against the grid count before reading dataList, which the
                // adapter shows one-to-one.
                if(mGridView != null && mGridView.getCount() > position){
                    Tag tag = dataList.get(position);
                    Intent intent = new Intent(getActivity(),FindingsHotAlbumActivity.class);
                    // With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task
                    // receives the intent instead of a new one being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    // The values travel inside a nested Bundle under the "bundle" key, not as
                    // top-level extras; the "全部" entry sends position -1.
                    bundle.putInt("position", tag.position);
                    bundle.putString("title", tag.name);
                    bundle.putInt("category", category);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }

            }
        });
    }

    protected void loadDataListData(){
        // Offline check happens before any task is built; a toast is shown and the pull is
        // completed.
        if(!ToolUtil.isConnectToNetwork(getActivity())){
            Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
            mPullToRefreshGridView.onRefreshComplete();
            return;
        }
        // Set on the UI thread before the task starts, so triggers fired while it runs see it.
        loadingNextPage = true;
        AsyncTask<Void, Void,  CategoryChlidModel> task = new AsyncTask<Void, Void, CategoryChlidModel>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected CategoryChlidModel doInBackground(Void... params) {
                // The request path is the server address, the app id from AppDataModelManage,
                // "/category/" and the category id; page is always sent as "1".
                String url = AppConstants.SERVER_NET_ADDRESS_NALI + AppDataModelManage.getInstance().getId() + "/category/" + category;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("page", "1");

                CategoryChlidModel model = null;
                String result = new HttpUtil(getActivity().getApplicationContext()).executeGet(url, map);
                Logger.log("result:" + result);
                try {
                    // Only a "ret" of "0" yields a model; any other value leaves null, and a body
                    // that fails to parse or lacks "ret" throws inside the try, is logged, and
                    // also yields null.
                    if("0".equals(JSON.parseObject(result).get("ret").toString())) {

                        model = JSON.parseObject(result, CategoryChlidModel.class);
                    }
                } catch (Exception e) {
                    Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }
                return model;
            }

            @Override
            protected void onPostExecute(CategoryChlidModel result)
            {
                // Cleared before the activity check so a finished load never leaves later triggers
                // blocked.
                loadingNextPage = false;
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                // The loaded tags replace those shown; a leading "全部" entry stays.
                if(result != null && result.tags != null && dataList != null){
                    boolean all = dataList.size() > 0 && dataList.get(0).position == -1;
                    // Example: [全部, A, B] with loaded [C, D] becomes [全部, C, D]; a list not
                    // starting with position -1 is cleared entirely before the new tags are added.
                    dataList.subList(all ? 1 : 0, dataList.size()).clear();
                    dataList.addAll(result.tags);
                    mCategoryAdapter.notifyDataSetChanged();
                }
                // Runs after both success and a null result while the activity is alive, ending
                // the pull indicator.
                mPullToRefreshGridView.onRefreshComplete();
            }
        };
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private RelativeLayout mFooterViewLoading;

    /**
     * The footer view is made visible first for every state, and HIDE_ALL hides it again at the
     * end; only LOADING makes it unclickable, so a tap during a load does nothing.
     */
    private void showFooterView(FooterView footer){
        mFooterViewLoading.setVisibility(View.VISIBLE);
        if(footer == FooterView.MORE){
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            ((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
        }else if(footer == FooterView.LOADING){
            mFooterViewLoading.setClickable(false);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
        }else if(footer == FooterView.NO_CONNECTION){
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
        }else if(footer == FooterView.NO_DATA){
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView)mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
        }else if(footer == FooterView.HIDE_ALL){
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);
        }
    }

    /**
     * States for the footer row, applied by showFooterView.
     */
    private enum FooterView{
        MORE, LOADING, NO_CONNECTION,HIDE_ALL,NO_DATA;
    }

    private class CategoryAdapter extends BaseAdapter{

        private List<Tag> tDataList;

        public CategoryAdapter(List<Tag> dataList){
            this.tDataList = dataList;
        }

        @Override
        public int getCount() {
            return tDataList != null?tDataList.size():0;
        }

        /**
         * getItem and getItemId carry no data; the item click handler reads dataList by position
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Tag tag = tDataList.get(i);
            // Cell views are inflated and sized only once; reused views get their ViewHolder back
            // from the view tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.category_list_item, viewGroup, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.cover = (ImageView) view.findViewById(R.id.category_cover);
                ViewGroup.LayoutParams params =  viewHolder.cover.getLayoutParams();
                // Three cells across with four 10dp gaps: at a width of 1080 px with 30 px per
                // 10dp, (1080 - 120) / 3 = 320, and the height is 320 * 140 / 188 = 238 after
                // truncation.
                params.width = (ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(), 10f) * 4 )/3;
                params.height = (int)(params.width * 140 /188f);
                viewHolder.label = (TextView) view.findViewById(R.id.category_label);
                view.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.cover.setTag(R.id.default_in_src, true);
            holder.label.setText(tag.name);

            // Loads the tag cover, with category_default as the placeholder image.
            ImageManager2.from(getActivity()).displayImage(holder.cover, tag.cover, R.drawable.category_default);
            return view;
        }
    }
    /**
     * Caches the cover and label views of one cell so a reused view skips findViewById.
     */
    class ViewHolder {
        ImageView cover;
        TextView label;
    }
}
