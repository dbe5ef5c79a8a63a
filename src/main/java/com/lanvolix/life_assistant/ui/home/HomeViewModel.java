/*
 * Keeps the home screen's state: a paged list of the current user's text records, optionally
 * filtered by story, plus the story list, a refresh flag, the current user and an animation flag.
 * initEventListLiveData resets paging and loads the first page and all stories on an IO thread,
 * posting results on the main thread. loadMore appends later pages to the same list,
 * refreshCloudData downloads cloud data and then reloads the first page, and updateTextRecords
 * merges one changed record. localStoryId is read each time a query is built, so setLocalStoryId
 * must come before the load it should affect.
 */
package com.lanvolix.life_assistant.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.downloader.CloudDataDownloader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class HomeViewModel extends ViewModel {
    /**
     * Used both as the query limit and as the step by which loadMore advances offset.
     */
    private static final int pageSize = 20;
    private MutableLiveData<List<TextRecord>> eventListLiveData;
    /**
     * Starts false, is true while refreshCloudData is working, and goes back to false in every
     * branch.
     */
    private MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>(false);
    private MutableLiveData<List<Story>> storyLiveData = new MutableLiveData<>(); // 用户故事集的 livedata
    private LiveData<User> currentUserLiveData;

    // 是否应该播放动画
    private boolean isPlayAnimation = false;

    /**
     * Passed unchanged to every record query; null is passed as null.
     */
    private Long localStoryId;

    /**
     * Row offset of the last page requested; initEventListLiveData resets it to 0.
     */
    private int offset = 0;

    public HomeViewModel() {
        // The current-user LiveData is fetched once, when the ViewModel is created.
        currentUserLiveData = RepositoryManager.getUserService().getCurrentUser();
        eventListLiveData = new MutableLiveData<>();
    }

    public void setLocalStoryId(Long localStoryId) {
        this.localStoryId = localStoryId;
    }

    public void initEventListLiveData() {
        // The reset means a later loadMore continues right after this first page.
        offset = 0;
        RepositoryManager.getTextRecordsRepository().getAll(Utils.getCurrentUserId(), localStoryId, pageSize, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Replaces the whole list with the first page, discarding pages added earlier
                    // by loadMore.
                    eventListLiveData.setValue(list);
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showLong("获取失败：" + e.getMessage());
                });

        // Stories load independently of records; a failure here is only printed, and storyLiveData
        // keeps its old value.
        RepositoryManager.getStoryRepository().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    storyLiveData.setValue(list);
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void initEventListData() {
        initEventListLiveData();
    }

    public void loadMore(Callback callback) {
        // The offset moves only with a user, and back when the query fails, so no page is
        // skipped. From 0, the first call asks for rows 20–39.
        if (GlobalVars.currentUser == null) {
            return;
        }
        offset += pageSize;

        RepositoryManager.getTextRecordsRepository().getAll(Utils.getCurrentUserId(), localStoryId, pageSize, offset)
                .subscribe(list -> {
                    // An empty page reports NoData with its message so the caller can stop asking
                    // for more.
                    if (list.size() > 0) {
                        // Rows are appended in place to the list the LiveData already holds,
                        // without setValue, so observers are not notified again; the caller learns
                        // of new rows through the callback.
                        eventListLiveData.getValue().addAll(list);
                        callback.result(ResultCodes.Success, "");
                    } else {
                        callback.result(ResultCodes.NoData, "已加载完毕");
                    }
                }, e -> {
                    offset -= pageSize;
                    ToastUtils.showLong("获取失败：" + e.getMessage());
                    e.printStackTrace();
                    callback.result(ResultCodes.Fail, e.getMessage());
                });
    }

    public LiveData<List<TextRecord>> getEventListLiveData() {
        return eventListLiveData;
    }

    public MutableLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    public LiveData<User> getCurrentUserLiveData() {
        return currentUserLiveData;
    }

    /**
     * False both when nothing is loaded yet (null) and when the loaded list is empty.
     */
    public boolean hasRecord() {
        if (eventListLiveData != null && eventListLiveData.getValue() != null) {
            return !eventListLiveData.getValue().isEmpty();
        }
        return false;
    }

    public LiveData<List<Story>> getStoryLiveData() {
        // Recreates the LiveData if the field is null, so callers never get null back.
        if (storyLiveData == null) {
            this.storyLiveData = new MutableLiveData<>();
        }
        return storyLiveData;
    }

    /**
     * 刷新用户的所有数据
     */
    public void refreshCloudData() {
        // The flag turns true before the login check so the UI shows a refresh even when the user
        // is not logged in; both branches set it back to false.
        refreshLiveData.setValue(true);
        if (Utils.isLogined()) {
            setPlayAnimation(true);
            // 刷新数据
            CloudDataDownloader downloader = new CloudDataDownloader();

            // The callback clears the flag and shows the downloader's message in every case, but
            // reloads the first page only on Success.
            downloader.downloadUserCloudData((code, message) -> {
                refreshLiveData.setValue(false);
                ToastUtils.showLong(message);
                if (code == ResultCodes.Success) {
                    // 刷新用户数据
                    initEventListLiveData();
                }
            });
        } else {
            ToastUtils.showLong("未登录，请先登录");
            refreshLiveData.setValue(false);
        }
    }

    /**
     * 更新记录
     */
    public void updateTextRecords(TextRecord record) {
        // Replaces the entry with the same uuid, or inserts the record at the head if none
        // matches, then sets the list again. A list not loaded yet (null) is left alone.
        boolean isInList = false;
        // The list is the same object the LiveData holds, so it is changed in place and then set
        // again so observers are notified.
        List<TextRecord> list = getEventListLiveData().getValue();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextRecord model = list.get(i);
                // Entries are matched by uuid, which must be non-null on the incoming record.
                if (record.getUuid().equals(model.getUuid())) {
                    list.set(i, record);
                    isInList = true;
                    break;
                }
            }
        }

        if (!isInList && list != null) {
            list.add(0, record);
        }
        if (list != null) {
            // 更新数据
            eventListLiveData.setValue(list);
        }
    }

    /**
     * refreshCloudData sets this to true; the ViewModel itself never clears it.
     */
    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        isPlayAnimation = playAnimation;
    }
}
