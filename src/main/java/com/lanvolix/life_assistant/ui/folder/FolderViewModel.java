/*
 * Holds the paged record list, the refresh flag, the current user and the story for one folder,
 * all keyed by the local story id given to init. init must be called first, because it creates the
 * LiveData fields that the getters and loaders use. initEventListLiveData loads the first page of
 * pageSize records on an IO thread and delivers it on the main thread. loadMore appends later
 * pages by moving offset forward, and updateTextRecords merges one changed record into the loaded
 * list. The animation flag is only stored here; the activity reads it whenever the list changes.
 */
package com.lanvolix.life_assistant.ui.folder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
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

public class FolderViewModel extends ViewModel {
    /**
     * Page size for the first load and for every loadMore step, so offsets go 0, 20, 40, and so
     * on.
     */
    private static final int pageSize = 20;

    private Long localStoryId; // 本地ID
    // 事件列表
    private MutableLiveData<List<TextRecord>> eventListLiveData;
    // 刷新状态
    private MutableLiveData<Boolean> refreshLiveData;
    private LiveData<User> currentUserLiveData;


    // 故事清单
    private MutableLiveData<List<Story>> storyListLiveData;

    private LiveData<Story> storyLiveData;


    /**
     * Starts true so the first list shown is animated; callers set it to false before in-place
     * updates.
     */
    private boolean isPlayAnimation = true;


    /**
     * Offset of the last page requested. initEventListLiveData resets it to 0, loadMore advances
     * it, and a failed loadMore moves it back.
     */
    private int offset = 0;


    public void init(Long localStoryId) {
        this.localStoryId = localStoryId;
        currentUserLiveData = RepositoryManager.getUserService().getCurrentUser();
        eventListLiveData = new MutableLiveData<>();
        refreshLiveData = new MutableLiveData<>();
        // 故事清单
        storyListLiveData = new MutableLiveData<>();

        // Story LiveData for the folder's title and subtitle, looked up by the same local id used
        // for the records.
        storyLiveData = DatabaseManager.getInstance().getDB().storyDao().getStory(localStoryId);

    }

    public void initEventListLiveData(User user) {
        if (user != null) {
            // Resetting the offset makes the next loadMore request offset 20, the second page.
            offset = 0;
            RepositoryManager.getTextRecordsRepository().getAll(user.getId(), localStoryId, pageSize, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(textRecords -> {

                        // Replaces the whole list, so rows appended by earlier loadMore calls are
                        // dropped.
                        eventListLiveData.setValue(textRecords);
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showLong("获取失败：" + throwable.getMessage());
                    });

            // 刷新故事清单
            RepositoryManager.getStoryRepository().getAll().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stories -> {
                        // Kept for getStoryListLiveData. Failures are only printed and leave the
                        // previous stories in place.
                        storyListLiveData.setValue(stories);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    public void initEventListData() {
        // Uses the user the activity cached in GlobalVars.currentUser, so nothing loads until that
        // observer has run with a user.
        initEventListLiveData(GlobalVars.currentUser);
    }

    /**
     * 加载更多
     */
    public void loadMore(Callback callback) {
        // The offset advances only with a user, and back when the query fails.
        if (GlobalVars.currentUser != null) {
            // The offset advances first and the query follows, so with 20 rows shown the request
            // is for rows 20 to 39.
            offset += pageSize;
            RepositoryManager.getTextRecordsRepository().getAll(Utils.getCurrentUserId(), localStoryId, pageSize, offset)
                    .subscribe(textRecords -> {
                        // A non-empty page is appended to the list object already held by
                        // eventListLiveData, with no new setValue call; an empty page means the
                        // end has been reached.
                        if (textRecords.size() > 0) {
                            //说明还有数据
                            eventListLiveData.getValue().addAll(textRecords);
                            callback.result(ResultCodes.Success, "");

                        } else {
                            // 加载完成
                            callback.result(ResultCodes.NoData, "已加载完毕");
                        }

                    }, throwable -> {
                        // Rolls the offset back so a retry asks for the same page again.
                        offset -= pageSize;
                        ToastUtils.showLong("获取失败：" + throwable.getMessage());
                        throwable.printStackTrace();
                        callback.result(ResultCodes.Fail, throwable.getMessage());
                    });
        }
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

    public LiveData<List<Story>> getStoryListLiveData() {
        // Created lazily in case this getter runs before init.
        if (storyListLiveData == null) {
            storyListLiveData = new MutableLiveData<>();
        }
        return storyListLiveData;
    }

    public LiveData<Story> getStoryLiveData() {
        return storyLiveData;
    }


    public void refreshCloudData() {
        // In the callback, whatever the result code, the spinner stops, the message is shown and
        // page one is reloaded.
        CloudDataDownloader downloader = new CloudDataDownloader();
        downloader.downloadUserCloudData((code, message) -> {
            refreshLiveData.setValue(false);
            ToastUtils.showLong(message);
            initEventListLiveData(GlobalVars.currentUser);
        });
    }

    /**
     * 更新text records
     */
    public void updateTextRecords(TextRecord textRecord) {
        // Merges by uuid. Example: with [A, B] loaded, an updated B' replaces index 1 to give [A,
        // B'], and a new C is prepended to give [C, A, B'].
        List<TextRecord> textRecordList = getEventListLiveData().getValue();
        boolean has = false;
        if (textRecordList != null && textRecordList.size() > 0) {


            for (int i = 0; i < textRecordList.size(); i++) {
                TextRecord tr = textRecordList.get(i);
                // Only the uuid is compared, and the first match ends the search.
                if (textRecord.getUuid().equals(tr.getUuid())) {
                    // 已经存在
                    has = true;
                    //更新不会更新images ，所以在直接赋值
                    textRecord.setImages(tr.getImages());
                    textRecordList.set(i, textRecord);
                    break;
                }
            }
        }

        // When no list has been loaded yet (null), the record is dropped instead of starting a new
        // list.
        if (!has && textRecordList != null) {
            // 添加到起始位置
            textRecordList.add(0, textRecord);

        }
        if (textRecordList != null) {
            // setValue is called with the same list object so that observers are notified and the
            // adapter redraws.
            eventListLiveData.setValue(textRecordList);
        }

    }


    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        isPlayAnimation = playAnimation;
    }
}
