/*
 * Exposes all tags of the current user as LiveData.
 */
package com.lanvolix.life_assistant.ui.tag;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Tag;

import java.util.List;

/**
 * 标签管理  Vm
 */
public class TagViewModel extends ViewModel {

    /**
     * Runs once when the view model is created, with the user id current at that moment.
     */
    private LiveData<List<Tag>> tagsLiveData = DatabaseManager.getInstance().getDB().tagDao().getAllLiveData(Utils.getCurrentUserId());

    public LiveData<List<Tag>> getTagsLiveData() {
        return tagsLiveData;
    }
}
