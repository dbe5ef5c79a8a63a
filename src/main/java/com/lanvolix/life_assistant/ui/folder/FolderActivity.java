/*
 * Shows the records of one story folder. The folder's local id comes from the launching intent's
 * "localStoryId" extra, or -1 when the extra is absent, and is handed to FolderViewModel.init. The
 * view model's LiveData then drive the collapsing title, the refresh spinner and the
 * HomeListAdapter list. Each current-user emission caches the user in GlobalVars.currentUser,
 * reloads the first page and starts a cloud sync when a user is present. Swipe-to-refresh,
 * load-more and EventBus messages for saved or updated records all go back through the view model.
 */
package com.lanvolix.life_assistant.ui.folder;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.databinding.ActivityFolderBinding;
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

public class FolderActivity extends BaseActivity  {
    private ActivityFolderBinding binding;
    private FolderViewModel folderViewModel;
    private ByRecyclerView recyclerView;
    private HomeListAdapter homeListAdapter;

    private long localStoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else is set up, so save and update messages reach this
        // activity for its whole life; onDestroy undoes the registration.
        EventBus.getDefault().register(this);

        binding = ActivityFolderBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Cleared so no title shows until the story row arrives through getStoryLiveData.
        binding.collapsing.setTitle("");
        setSupportActionBar(binding.toolbar);

        binding.toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // -1 is the fallback when the extra is missing, and it is still passed on as-is to the
        // view model and to the new-record screen.
        localStoryId = getIntent().getLongExtra("localStoryId", -1);

        LogUtils.i("localStoryId", localStoryId);

        recyclerView = binding.eventListView;
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        // init must run before any getter below, because it creates the LiveData objects these
        // observers attach to.
        folderViewModel.init(localStoryId);

        homeListAdapter = new HomeListAdapter(this);
        recyclerView.setAdapter(homeListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        SwipeRefreshLayout swipeRefreshLayout = binding.swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A user-triggered refresh replays the list animation once the reloaded records
            // arrive.
            folderViewModel.setPlayAnimation(true);
            folderViewModel.refreshCloudData();
        });

        // 加载更多
        recyclerView.setOnLoadMoreListener(() -> {
            // Maps the view model's result code onto ByRecyclerView's three load-more states:
            // Success allows further pages, NoData marks the end and Fail shows the failed state.
            folderViewModel.loadMore((code, msg) -> {
                switch (code) {
                    case Success:
                        recyclerView.loadMoreComplete();
                        break;
                    case NoData:
                        recyclerView.loadMoreEnd();
                        break;
                    case Fail:
                        recyclerView.loadMoreFail();
                        break;
                }
            });
        });

        folderViewModel.getCurrentUserLiveData().observe(this, user -> {
            // 将用户放置全局
            GlobalVars.currentUser = user;
            // Reloads page one, with the offset reset to 0, for this user.
            folderViewModel.initEventListLiveData(user);

            // The list stays empty while no user is known, because initEventListLiveData issues no
            // query for a null user. The observer of an earlier user emission goes first.
            folderViewModel.getEventListLiveData().removeObservers(this);
            folderViewModel.getEventListLiveData().observe(this, events -> {
                homeListAdapter.setNewData(events);
                if (folderViewModel.isPlayAnimation()) {
                    playRecyclerViewAnimation(recyclerView);
                }
            });

            if (user != null) {
                // 登录状态
                RepositoryManager.getCloudService().syncAll();
            }
        });

        // The view model only posts false here, after a cloud download finishes, which stops the
        // spinner the swipe started.
        folderViewModel.getRefreshLiveData().observe(this, swipeRefreshLayout::setRefreshing);

        folderViewModel.getStoryLiveData().observe(this, folder -> {
            if (folder != null) {
                binding.collapsing.setTitle(folder.getName());
                binding.collapsing.setSubtitle(folder.getDesc());
            }else{
                // When the story LiveData emits null, the title shows the literal text "null".
                binding.collapsing.setTitle("null");
            }
        });

        // Signed-in users open the record editor with this folder's id so a new record can be
        // filed here; everyone else is sent to login first.
        binding.fab.setOnClickListener(v -> {
            if (Utils.isLogined()) {
                Bundle bundle = new Bundle();
                bundle.putLong("localStoryId", localStoryId);
                ActivityUtils.startActivity(bundle, AddOrUpdateTRActivity.class);
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so the bus no longer delivers messages to this destroyed activity.
        EventBus.getDefault().unregister(this);
        binding = null;
        folderViewModel = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent) {
        // Runs on the main thread because it touches LiveData and the adapter. A saved record
        // reloads page one without animation, while an updated record is merged into the list
        // already loaded.
        switch (msgEvent.getType()) {
            case SaveTextRecordSuccess:
                // 保存了快照
                folderViewModel.setPlayAnimation(false);
                ToastUtils.showLong("test");
                folderViewModel.initEventListData();
                break;
            case UI_Update_TextRecords:
                folderViewModel.setPlayAnimation(false);
                TextRecord textRecord = (TextRecord) msgEvent.getData();
                folderViewModel.updateTextRecords(textRecord);
                break;


        }

    }

}
