/*
 * Shows the records carrying one tag as a paged list, with the tag's name in the toolbar. The tag
 * id comes from the launching intent, and the view model must be initialised with it before any of
 * its LiveData getters are used. Loading waits on the current-user LiveData: each user emission
 * rebuilds the list query and re-attaches the list observer, and logged-in users also trigger a
 * cloud sync. Pull-to-refresh, load-more and EventBus messages all go back through the view model.
 * The playAnimation flag in the view model decides whether a new list is shown with an animation.
 */
package com.lanvolix.life_assistant.ui.tag;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.databinding.ActivityTagFlowBinding;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.home.HomeListAdapter;
import com.lanvolix.life_assistant.ui.login.LoginActivity;
import com.lanvolix.life_assistant.ui.task.AddOrUpdateTRActivity;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示某个标签下的记录列表
 */
public class TagFlowActivity extends BaseActivity {
    //布局对象
    private ActivityTagFlowBinding binding;
    //ViewModel
    private TagFlowViewModel viewModel;

    /**
     * List view that offers a load-more listener; its footer state is driven by the load-more
     * callback codes below.
     */
    private ByRecyclerView recyclerView;
    private HomeListAdapter homeListAdapter;
    /**
     * Tag id read from the intent extra, or -1 when none was passed.
     */
    private long localTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        EventBus.getDefault().register(this);
        binding = ActivityTagFlowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle("");
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(view -> finish());

        // 获取标签的ID，未传入时为-1
        localTagId = getIntent().getLongExtra("localTagId", -1);
        LogUtils.i("localTagId", localTagId);

        //设置底部RecyclerView的一些属性
        recyclerView = binding.eventListView;
        //数据处理
        viewModel = new ViewModelProvider(this).get(TagFlowViewModel.class);
        // Must run before the getters below, because init creates the LiveData objects that they
        // return.
        viewModel.init(localTagId);

        //初始化列表适配器
        homeListAdapter = new HomeListAdapter(this);
        recyclerView.setAdapter(homeListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        //用于刷新云端数据的布局
        SwipeRefreshLayout swipeRefreshLayout = binding.swipeRefreshLayout;
        // Refreshing turns animation back on. The spinner is stopped when the view model posts
        // false to the refresh LiveData after the download callback.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            viewModel.setPlayAnimation(true);
            viewModel.refreshCloudData();
        });

        //第一次装入数据
        viewModel.getCurrentUserLiveData().observe(this, currentUser -> {
            GlobalVars.currentUser = currentUser;
            // Does nothing when the user is null, so a logged-out user gets no list data.
            viewModel.initEventListLiveData(currentUser);
            //第一次进入
            //载入事件列表，先去掉之前用户通知时加的观察者
            viewModel.getEventListLiveData().removeObservers(this);
            // The list observer is removed and added again on every user emission. Without the
            // removal, each emission would stack another observer on the same LiveData.
            viewModel.getEventListLiveData().observe(this, textRecords -> {
                homeListAdapter.setNewData(textRecords);
                // Event-bus updates turn the flag off first, so saves and edits refresh the list
                // without animating it.
                if (viewModel.isPlayAnimation()) {
                    playRecyclerViewAnimation(recyclerView);
                }
            });
            //如果登录了，就同步一下云端数据
            if (currentUser != null) {
                // Sync runs only for a logged-in user, on each user emission.
                RepositoryManager.getCloudService().syncAll();
            }
        });

        //云端数据刷新时，更新Layout
        viewModel.getRefreshLiveData().observe(this, swipeRefreshLayout::setRefreshing);
        //监听获取加载更多
        recyclerView.setOnLoadMoreListener(() -> viewModel.loadMore((code, info) -> {
            // Maps the load-more result to a footer state: more rows loaded, a failure the user
            // can retry, or the end of the data.
            switch (code) {
                case Success:
                    recyclerView.loadMoreComplete();
                    break;
                case Fail:
                    recyclerView.loadMoreFail();
                    break;
                case NoData:
                    recyclerView.loadMoreEnd();
                    break;
                default:
                    break;
            }
        }));

        //监听更新标题
        viewModel.getTagLiveData().observe(this, tag -> {
            // A loaded tag named "work" gives the title "#work"; a missing tag shows the literal
            // text "null".
            if (tag != null) {
                binding.toolbar.setTitle(String.format("#%s", tag.getName()));
            } else {
                binding.toolbar.setTitle("null");
            }
        });
        // Logged-in users open the editor. Everyone else is sent to login.
        binding.fab.setOnClickListener(view -> {
            // Utils.isLogined decides which screen opens.
            if (Utils.isLogined()) {
                ActivityUtils.startActivity(AddOrUpdateTRActivity.class);
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both references are dropped after the EventBus unregister, so no later event can reach a
        // null view model.
        binding = null;
        viewModel = null;
    }

    /**
     * Delivered on the main thread because both branches touch LiveData and the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        switch (event.getType()) {
            case SaveTextRecordSuccess:
                viewModel.setPlayAnimation(false);
                ToastUtils.showLong("test");
                // After a save, the list is reloaded from its first page (offset 0) for the global
                // current user.
                viewModel.initEventListData();
                break;
            case UI_Update_TextRecords:
                viewModel.setPlayAnimation(false);
                // The event payload is cast to TextRecord and merged into the current list by
                // uuid.
                TextRecord textRecord = (TextRecord) event.getData();
                viewModel.updateTextRecords(textRecord);
                break;
        }
    }
}
