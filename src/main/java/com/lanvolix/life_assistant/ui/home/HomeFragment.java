/*
 * Home screen. It shows the signed-in user's records in a paged list headed by a wrapping strip of
 * story folders, or an introduction with a login button when nobody is signed in. Each
 * current-user emission caches the user in GlobalVars.currentUser, asks HomeViewModel for the
 * first page and starts a cloud sync when a user exists. Every list emission redoes visibility
 * through initView, fills the list and pushes the stories again. EventBus messages for saved
 * records, updated records and login go back through the view model, and a notice asks signed-in
 * users without a password to set one in a popup.
 */
package com.lanvolix.life_assistant.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.InputAlertPopup;
import com.lanvolix.life_assistant.MainActivity;
import com.lanvolix.life_assistant.R;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.databinding.FragmentHomeBinding;
import com.lanvolix.life_assistant.databinding.HomeFolderBinding;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.event.MsgEvent;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.ui.base.BaseActivity;
import com.lanvolix.life_assistant.ui.login.LoginActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lxj.xpopup.XPopup;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment  {
    private FragmentHomeBinding binding;
    private HomeViewModel homeViewModel;
    private ByRecyclerView recyclerView;
    private HomeListAdapter homeListAdapter;
    private FolderAdapter folderAdapter;

    private HomeFolderBinding homeFolderBinding;//故事目录



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);

        // Inflated on its own because it is added as the list's header view in onViewCreated, not
        // as part of the fragment layout.
        homeFolderBinding = HomeFolderBinding.inflate(inflater, container, false);

        View root = binding.getRoot();
        // Registered here and unregistered in onDestroyView, so messages arrive only while the
        // view exists.
        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start time for the startup duration logged at the end of this method.
        long currentTimeMillis = System.currentTimeMillis();


        recyclerView = binding.eventListView;

        // The cast requires the hosting activity to be a BaseActivity.
        homeListAdapter = new HomeListAdapter((BaseActivity) getActivity());
        // After an item is removed, the list is reloaded for the cached user without animation.
        homeListAdapter.setOnItemRemoved((records, textRecord) -> {
            homeViewModel.setPlayAnimation(false);
            refreshData(GlobalVars.currentUser);
        });
        recyclerView.setAdapter(homeListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        SwipeRefreshLayout swipeRefreshLayout = binding.swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(() -> {
            homeViewModel.refreshCloudData();
        });

        // 加载更多
        recyclerView.setOnLoadMoreListener(() -> {
            // Maps the view model's result code to ByRecyclerView's load-more complete, end and
            // failed states.
            homeViewModel.loadMore((code, msg) -> {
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


        // Observed with the view lifecycle so the observer ends with the view; a user change
        // replays the list animation.
        homeViewModel.getCurrentUserLiveData().observe(getViewLifecycleOwner(), user -> {
            homeViewModel.setPlayAnimation(true);
            refreshData(user);
        });
        homeViewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), swipeRefreshLayout::setRefreshing);
        // initView runs on every list change because the empty-list placeholder depends on whether
        // records exist.
        homeViewModel.getEventListLiveData().observe(getViewLifecycleOwner(), events -> {
            // 初始化页面
            initView();
            homeListAdapter.setNewData(events);

            // 如果有故事清单，刷新故事清单
            if (homeViewModel.getStoryLiveData().getValue() != null) {
                // Stories already loaded are pushed to the folder strip again on every record
                // change.
                folderAdapter.setNewData(homeViewModel.getStoryLiveData().getValue());
            }
            if (homeViewModel.isPlayAnimation()) {
                ((MainActivity) getActivity()).playRecyclerViewAnimation(recyclerView);
            }
        });

        //初始化故事目录
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);  //水平方向顺序显示
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);  //水平居左显示
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);  //允许换行

        FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(getContext());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.folder_divider);
        flexboxItemDecoration.setDrawable(drawable); //设置分隔线

        homeFolderBinding.folderList.setLayoutManager(flexboxLayoutManager);
        homeFolderBinding.folderList.addItemDecoration(flexboxItemDecoration);

        folderAdapter = new FolderAdapter(getContext());
        homeFolderBinding.folderList.setAdapter(folderAdapter);
        // The stories load apart from the records, and may come after them.
        homeViewModel.getStoryLiveData().observe(getViewLifecycleOwner(), folderAdapter::setNewData);

         // This button belongs to the introduction panel, which initView shows only when signed
         // out.
         binding.introduceLayout.login.setOnClickListener(view1 -> ActivityUtils.startActivity(LoginActivity.class));

        // 添加故事目录


        binding.eventListView.addHeaderView(homeFolderBinding.getRoot());


        LogUtils.i("HomeFragment启动耗时",System.currentTimeMillis() - currentTimeMillis);


        binding.notify.goSet.setOnClickListener(v -> {
            //弹出窗口
            InputAlertPopup center = new InputAlertPopup(getActivity(), getString(R.string.init_password));
            center.setConfirmListener(password -> {
                // The loading dialog stays up until the initPassword callback dismisses it,
                // whatever the result.
                getMainActivity().getLoadingDialog().show();
                // 点击后，初始化密码
                RepositoryManager.getUserService().initPassword(password, (code, message) -> {
                    ToastUtils.showLong(message);
                    getMainActivity().getLoadingDialog().smartDismiss();
                    if (code == ResultCodes.Success) {
                        // 初始化密码成功
                        center.smartDismiss();
                        // On success the cached user is marked and saved, and initView then
                        // decides again whether the password notice is shown.
                        GlobalVars.currentUser.setPasswordSet(true);
                        RepositoryManager.getUserService().updateUser(GlobalVars.currentUser);
                        initView();
                    }
                });
            });

            // The back key cannot close the popup, but a touch outside it can.
            new XPopup.Builder(getActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(true)
                    .isCenterHorizontal(true) //是否与中心对齐
                    .asCustom(center)
                    .show();
        });



    }

    @Override
    public void onDestroyView() {
        // Unregistered before the binding is cleared, so no message handler runs after the view is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        binding = null;
        homeViewModel = null;
    }

    /**
     * 接收消息队列
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent msgEvent) {
        // Runs on the main thread. A save reloads without animation; a login switches the panels
        // first and then reloads with animation; an update is merged into the loaded list without
        // reloading.
        switch (msgEvent.getType()) {
            case SaveTextRecordSuccess:
                // 保存了快照
                ToastUtils.showLong("test");
                homeViewModel.setPlayAnimation(false);
                homeViewModel.initEventListData();
                break;
            case Logined:
                initView();
                homeViewModel.setPlayAnimation(true);
                homeViewModel.initEventListData();
                break;
            case UI_Update_TextRecords:
                homeViewModel.setPlayAnimation(false);
                TextRecord textRecord = (TextRecord) msgEvent.getData();
                homeViewModel.updateTextRecords(textRecord);
                break;


        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void refreshData(User currentUser) {
        // 将用户放置全局
        GlobalVars.currentUser = currentUser;
        // Loads the first page using the user in GlobalVars, which is why the global has to be set
        // first.
        homeViewModel.initEventListLiveData();

        if (currentUser != null) {
            // 登录状态
            RepositoryManager.getCloudService().syncAll();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Signed in means the list area is visible, showing either the records or the empty
        // placeholder depending on hasRecord; signed out shows only the introduction.
        if (Utils.isLogined()) {
            binding.introduceLayout.getRoot().setVisibility(View.GONE);
            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (homeViewModel.hasRecord()) {
                binding.emptyList.setVisibility(View.GONE);
                binding.eventListView.setVisibility(View.VISIBLE);
            } else {
                binding.eventListView.setVisibility(View.GONE);
                binding.emptyList.setVisibility(View.VISIBLE);
            }
        } else {
            binding.swipeRefreshLayout.setVisibility(View.GONE);
            binding.introduceLayout.getRoot().setVisibility(View.VISIBLE);
        }

        // 是否设置密码
        if (Utils.isLogined()) {
            // The set-password notice appears only for a signed-in user whose password is not yet
            // set.
            if (Utils.passwordSet()) {
                binding.notify.getRoot().setVisibility(View.GONE);
            } else {
                binding.notify.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            binding.notify.getRoot().setVisibility(View.GONE);
        }
    }

    public MainActivity getMainActivity() {
        // Assumes the host is MainActivity; callers use it for the loading dialog.
        return (MainActivity) getActivity();
    }

}
