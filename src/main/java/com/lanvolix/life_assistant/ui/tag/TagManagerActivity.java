/*
 * Lists all tags of the current user and opens the settings screen for a tapped tag. The tag list
 * comes from TagViewModel's LiveData and is pushed into the adapter. A click reads the tag at that
 * position from the same LiveData, so list and clicks use one source.
 */
package com.lanvolix.life_assistant.ui.tag;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanvolix.life_assistant.databinding.ActivityTagsBinding;
import com.lanvolix.life_assistant.db.Tag;
import com.lanvolix.life_assistant.ui.base.BaseActivity;

/**
 * 标签管理Activity
 */
public class TagManagerActivity extends BaseActivity {
    ActivityTagsBinding binding;
    private TagViewModel viewModel;
    private TagManagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTagsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(TagViewModel.class);
        // Registered before the adapter is created. LiveData only delivers once the activity is
        // started, and by then the adapter is set.
        viewModel.getTagsLiveData().observe(this, tags -> adapter.setNewData(tags));

        adapter = new TagManagerAdapter(this);
        binding.list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setOnItemClickListener(((view, position) -> {
            // Position indexes the list currently held by the LiveData, which is the list the
            // adapter was given.
            Tag tag = viewModel.getTagsLiveData().getValue().get(position);
            Bundle bundle = new Bundle();
            // Passes the local id under the extra key that TagSettingActivity reads.
            bundle.putLong("localTagId", tag.getLocalId());
            ActivityUtils.startActivity(bundle, TagSettingActivity.class);
        }));

        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }
}
