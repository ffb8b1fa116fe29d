/*
 * Fetches the list of categories for the app id held by AppDataModelManage and shows them as
 * square image cells in a grid. Tapping a cell opens CategoryTagActivity with that category's
 * title and id. The search image opens WordAssociatedActivity and is visible only when the app's
 * package name equals one fixed value. onActivityCreated finds the views, attaches listeners and
 * starts the first load; an offline or failed load shows the no-network layout, whose button
 * retries. Between onResume and onPause the fragment is registered as a play service update
 * listener.
 */
package com.ximalaya.subting.android.fragment.sound;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.activity.search.WordAssociatedActivity;
import com.ximalaya.subting.android.activity.sound.CategoryTagActivity;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.category.Category;
import com.ximalaya.subting.android.model.category.CategoryModel;
import com.ximalaya.subting.android.model.sound.SoundInfo;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.service.play.LocalMediaService;
import com.ximalaya.subting.android.util.HttpUtil;
import com.ximalaya.subting.android.util.ImageManager2;
import com.ximalaya.subting.android.util.Logger;
import com.ximalaya.subting.android.util.ToolUtil;

import java.util.HashMap;

/**
 * 分类下的可用标签
 */

public class CategoryTagParentFragment extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener{

    private ProgressDialog mProgressDialog;
    private GridViewAdapter mAdapter;
    /**
     * Set only by a successful load; the adapter and the item click both read its list.
     */
    private CategoryModel categoryModel;

    private GridView mGridView;
    private TextView topTV;
    private Button reloadButton;
    private RelativeLayout noNetLayout;
    private ImageView searchBtn;

    private String[] localTags = {"培训讲座","百家讲坛","广播剧","戏曲","IT科技","其他"};

    /** 更新下载进度对话框的提示 */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message code 0 updates the progress dialog text only while it is showing, e.g. arg1
            // 3 and arg2 10 give "正在加入下载队列:3/10"; other codes are ignored.
            switch (msg.what){
                case 0:
                    if(mProgressDialog != null && mProgressDialog.isShowing()){
                        String text = "正在加入下载队列:" + msg.arg1 + "/" + msg.arg2;
                        mProgressDialog.setMessage(text);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.fra_category_in_parent, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found before listeners attach to them, and the load starts last so its result
        // has a grid to fill.
        initUi();
        initListener();
        initData();
    }

    private void initUi(){
        //初始化
        topTV = (TextView) findViewById(R.id.top_tv);
        topTV.setText(AppDataModelManage.getInstance().getTitle());
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        reloadButton = (Button) findViewById(R.id.reload_button);

        mGridView = (GridView) findViewById(R.id.tag_gridview);
        searchBtn = (ImageView) findViewById(R.id.search_img);
        String packageName = getActivity().getPackageName();
        searchBtn.setImageResource(R.drawable.search_button_selector_for_maintab);
        // The search button is shown only for this one package name; any other package hides it.
        if(packageName != null && "com.ting.ximalaya.tingba.android".equals(packageName)){
            searchBtn.setVisibility(View.VISIBLE);
        }else {
            searchBtn.setVisibility(View.GONE);
        }
    }

    //初始化事件
    private void initListener(){
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),WordAssociatedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // A click can only reach here after a load has set categoryModel, since the
                // adapter is created only then.
                Category category = categoryModel.list.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(),CategoryTagActivity.class);
                intent.putExtra("title",category.title);
                intent.putExtra("category",category.category_id);
                startActivity(intent);
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataListData();
            }
        });
    }

    private void initData(){
        loadDataListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only if the play service instance exists; onPause removes the same listener.
        if(null != LocalMediaService.getInstance()){
            LocalMediaService.getInstance().setOnPlayServiceUpdateListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != LocalMediaService.getInstance()){
            LocalMediaService.getInstance().removeOnPlayServiceUpdateListener(this);
        }
    }

    private void loadDataListData(){
        // Offline: the reload layout is shown and no task is started.
        if(!ToolUtil.isConnectToNetwork(getActivity())){
            showReloadLayout(true);
            return;
        }
        AsyncTask<Void, Void,  CategoryModel> task = new AsyncTask<Void, Void,  CategoryModel>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected  CategoryModel doInBackground(Void... params) {
                // The request URL is the server address followed by the app id, with no query
                // parameters.
                String url = AppConstants.SERVER_NET_ADDRESS_NALI + AppDataModelManage.getInstance().getId();
                HashMap<String, String> map = new HashMap<String, String>();
                CategoryModel model = null;
                String result = new HttpUtil(getActivity()).executeGet(url, map);
                Logger.log("result:" + result);
                try {
                    // getString yields null when "ret" is missing, so that case gives a null model
                    // without an exception; parse errors are caught and logged.
                    if("0".equals(JSON.parseObject(result).getString("ret"))) {
                       model = JSON.parseObject(result,  CategoryModel.class);
                    }
                } catch (Exception e) {
                    Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }
                return model;
            }

            @Override
            protected void onPostExecute(CategoryModel result)
            {
                // The result is dropped if the fragment was detached while the request ran.
                if(!isAdded()){
                    return;
                }
                if(null != result){
                    showReloadLayout(false);
                    categoryModel = result;
                    //初始化
                    if(mAdapter == null){
                        mAdapter = new GridViewAdapter();
                        mGridView.setAdapter(mAdapter);
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A failed load shows the reload layout but keeps any earlier categoryModel in
                    // the grid.
                    showReloadLayout(true);
                }
            }
        };
        task.execute();
    }

    private void showReloadLayout(boolean show){
        if(show){
            noNetLayout.setVisibility(View.VISIBLE);
        }else{
            noNetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always reports no further pages.
     */
    private boolean moreDataAvailable() {
        return false;
    }

    private class GridViewAdapter extends BaseAdapter{
        /**
         * Gap in dp; cell width is (screen width - 4 gaps) / 3 and height equals width, e.g. (1080
         * - 120) / 3 = 320 px square when 10dp is 30 px.
         */
        private int margin = 10;

        @Override
        public int getCount() {
            return categoryModel != null?categoryModel.list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Category category = categoryModel.list.get(position);
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_category,parent,false);
                ViewGroup.LayoutParams params =  convertView.getLayoutParams();
                params.width = (ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(), margin)*4)/3;
                params.height = params.width;
                convertView.setLayoutParams(params);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            TextView btn = (TextView) convertView.findViewById(R.id.item);
            // A checked category gives its label the transparent_background colour, any other the
            // transparent colour.
            if (category.is_checked){
                btn.setBackgroundColor(getResources().getColor(R.color.transparent_background));
            }else{
                btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // The background is cleared before loading the cover, with -1 passed as the
            // placeholder argument.
            imageView.setBackgroundDrawable(null);
            ImageManager2.from(getActivity()).displayImage(imageView,  category.cover, -1);
            return convertView;
        }
    }

    /**
     * Play service callbacks arrive while registered but trigger nothing here.
     */
    @Override
    public void onSoundChanged(int playModeId) {

    }

    @Override
    public void onSoundInfoChanged(int playModeId, SoundInfo newSound) {

    }

    @Override
    public void onPlayCanceled() {

    }

}
