/*
 * Lists the current user's stories from StoryViewModel in a vertical list. Tapping a story opens
 * StorySettingActivity and passes the story's local id under the key localStoryId, which the edit
 * screen reads back.
 */
package com.lanvolix.life_assistant.ui.story;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanvolix.life_assistant.databinding.ActivityStoryBinding;
import com.lanvolix.life_assistant.db.Story;
import com.lanvolix.life_assistant.ui.base.BaseActivity;

public class StoryActivity extends BaseActivity {

    ActivityStoryBinding binding;
    private StoryViewModel viewModel;
    private StoryAdapter storyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStoryBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(StoryViewModel.class);
        // The observer is added before storyAdapter is assigned. LiveData delivers only to an
        // owner that is at least started, and that happens after onCreate returns, so the adapter
        // exists by the first update.
        viewModel.getStoryLiveData().observe(this, list -> {
            storyAdapter.setNewData(list);
        });

        storyAdapter = new StoryAdapter(this);
        binding.list.setAdapter(storyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setOnItemClickListener((v, position) -> {
            // The position indexes the list last emitted by the LiveData, which is the same list
            // the adapter holds.
            Story story = viewModel.getStoryLiveData().getValue().get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("localStoryId", story.getLocalId());
            ActivityUtils.startActivity(bundle, StorySettingActivity.class);
        });

        binding.toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }
}
