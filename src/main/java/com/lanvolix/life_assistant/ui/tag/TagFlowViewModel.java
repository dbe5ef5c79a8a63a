/*
 * Holds the data for the tag record list: the current user, the tag, a page of records, a story
 * list and the refresh state. init must be called first, because it creates the LiveData objects.
 * The first page loads at offset 0 on the io thread and is posted on the main thread. loadMore
 * moves offset forward by pageSize for each further page. Single edited records are merged into
 * the current list in place by uuid.
 */
package com.lanvolix.life_assistant.ui.tag;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanvolix.life_assistant.common.GlobalVars;
import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.db.TextRecord;
import com.lanvolix.life_assistant.db.User;
import com.lanvolix.life_assistant.repository.Callback;
import com.lanvolix.life_assistant.repository.RepositoryManager;
import com.lanvolix.life_assistant.repository.ResultCodes;
import com.lanvolix.life_assistant.repository.downloader.CloudDataDownloader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 标签的ViewModel
 */
public class TagFlowViewModel extends ViewModel {
    /**
     * Rows per page; offset always moves in steps of this size.
     */
    private final static int pageSize = 20;
    private LiveData<User> currentUserLiveData;
    private MutableLiveData<List<TextRecord>> eventListLiveData;
    private MutableLiveData<Boolean> refreshLiveData;
    /**
     * Filled by initEventListLiveData from the story repository.
     */
    private MutableLiveData<List<Story>> storyListLiveData;
    //标签的数据
    private LiveData<Tag> tagLiveData;
    /**
     * Tag whose records are queried, wrapped in a one-element list for getAllByTags.
     */
    private Long localTagId;
    //是否播放动画
    private boolean isPlayAnimation = true;
    //偏移量
    private int offset = 0;

    /**
     * 初始化
     */
    public void init(Long localTagId) {
        // The tag LiveData comes straight from the tag DAO, keyed by the same local id.
        this.localTagId = localTagId;
        currentUserLiveData = RepositoryManager.getUserService().getCurrentUser();
        eventListLiveData = new MutableLiveData<>();
        refreshLiveData = new MutableLiveData<>();
        storyListLiveData = new MutableLiveData<>();
        tagLiveData = DatabaseManager.getInstance().getDB().tagDao().getTag(this.localTagId);
    }

    /**
     * 加载当前文本
     */
    public void initEventListLiveData(User currentUser) {
        // With a null user, neither query runs and the list LiveData keeps whatever value it had.
        if (currentUser != null) {
            offset = 0;
            //载入Tag的事件列表
            RepositoryManager.getTextRecordsRepository()
                    .getAllByTags(currentUser.getId(),
                            ArrayUtils.asArrayList(localTagId), pageSize, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            textRecords -> eventListLiveData.setValue(textRecords),
                            throwable -> {
                                // Failures only log and toast; the list keeps its previous value.
                                throwable.printStackTrace();
                                ToastUtils.showLong("获取失败：" + throwable.getMessage());
                            }
                    );
            //获取Story列表
            RepositoryManager.getStoryRepository()
                    .getAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            stories -> storyListLiveData.setValue(stories),
                            throwable -> throwable.printStackTrace()
                    );
        }

    }

    /**
     * Reloads with the user stored in GlobalVars rather than the value from the LiveData.
     */
    public void initEventListData() {
        initEventListLiveData(GlobalVars.currentUser);
    }


    /**
     * Reports Success, NoData or Fail through the callback. Nothing is reported when no user is
     * logged in.
     */
    public void loadMore(Callback callback) {
        // The offset moves with a user, before the query, and back when it fails. The first call
        // asks for 20 rows starting at offset 20.
        if (GlobalVars.currentUser != null) {
            offset += pageSize;
            //更新eventListLiveData
            RepositoryManager.getTextRecordsRepository()
                    .getAllByTags(Utils.getCurrentUserId(), ArrayUtils.asArrayList(localTagId), pageSize, offset)
                    .subscribe(textRecords -> {
                        if (textRecords.size() > 0) {
                            // Appends in place to the list already held by the LiveData; no new
                            // value is set.
                            eventListLiveData.getValue().addAll(textRecords);
                            callback.result(ResultCodes.Success, "");
                        } else {
                            callback.result(ResultCodes.NoData, "已加载完毕");
                        }
                    }, throwable -> {
                        // The offset is rolled back only on an error, so a retry asks for the same
                        // page again.
                        offset -= pageSize;
                        ToastUtils.showLong("获取失败：" + throwable.getMessage());
                        throwable.printStackTrace();
                        callback.result(ResultCodes.Fail, throwable.getMessage());
                    });
        }
    }

    /**
     * Exposed read-only, but updateTextRecords relies on it being a MutableLiveData.
     */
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
     * Creates the LiveData lazily, so this getter returns an object even before init.
     */
    public LiveData<List<Story>> getStoryListLiveData() {
        if (storyListLiveData == null) {
            storyListLiveData = new MutableLiveData<>();
        }
        return storyListLiveData;
    }

    public LiveData<Tag> getTagLiveData() {
        return tagLiveData;
    }

    /**
     * 刷新云端的数据
     */
    public void refreshCloudData() {
        // The result code is ignored. Every callback stops the spinner, shows the info text and
        // reloads the first page.
        new CloudDataDownloader().downloadUserCloudData((resultCodes, info) -> {
            refreshLiveData.setValue(false);
            ToastUtils.showLong(info);
            initEventListLiveData(GlobalVars.currentUser);
        });
    }

    /**
     * Merges one record into the list by uuid. For [A, B] and an edited B' with B's uuid, the list
     * becomes [A, B'] and B' keeps B's images. A record C with a new uuid gives [C, A, B].
     */
    public void updateTextRecords(TextRecord newTextRecord) {
        MutableLiveData<List<TextRecord>> textRecordsLD = (MutableLiveData<List<TextRecord>>) getEventListLiveData();
        List<TextRecord> textRecords = textRecordsLD.getValue();
        boolean isUpdate = false;
        // With no list loaded yet, the record is dropped and nothing is set.
        if (textRecords != null && textRecords.size() > 0) {
            //遍历，看看是否exist
            for (int i = 0; i < textRecords.size(); i++) {
                TextRecord textRecord = textRecords.get(i);
                if (newTextRecord.getUuid().equals(textRecord.getUuid())) {
                    //保留原来的images
                    newTextRecord.setImages(textRecord.getImages());
                    // Replaces the record at the same index, so list order is kept.
                    textRecords.set(i, newTextRecord);
                    isUpdate = true;
                    break;
                }
            }
        }
        //没有，则添加在开头
        if (!isUpdate && textRecords != null) {
            // Index 0 puts new records at the top of the list.
            textRecords.add(0, newTextRecord);
        }
        if (textRecords != null) {
            // The same list instance is set again so observers are notified of the change.
            textRecordsLD.setValue(textRecords);
        }
    }

    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        isPlayAnimation = playAnimation;
    }
}
