package com.lanvolix.life_assistant.ui.story;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanvolix.life_assistant.common.Utils;
import com.lanvolix.life_assistant.db.DatabaseManager;
import com.lanvolix.life_assistant.db.Story;

import java.util.List;

public class StoryViewModel extends ViewModel {
    /**
     * The query is bound to the user id current when this ViewModel is created. A later user
     * change is not picked up by this instance.
     */
    private LiveData<List<Story>> storyLiveData = DatabaseManager.getInstance().getDB().storyDao().getAllLiveData(Utils.getCurrentUserId());


    public LiveData<List<Story>> getStoryLiveData() {
        return storyLiveData;
    }
}
