// Stand-in for Mojito's viewer screen (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import net.mikaelzero.mojito.Mojito;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of images, opened at EXTRA_POSITION. A tap on an image closes it. With
 * EXTRA_INDICATOR the page shows as "2/5" at the bottom.
 */
public class ImageMojitoActivity extends Activity {
    public static final String EXTRA_URLS = "mojito_urls";
    public static final String EXTRA_POSITION = "mojito_position";
    public static final String EXTRA_INDICATOR = "mojito_indicator";

    private List<String> urls;
    private TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        RecyclerView pager = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter());
        pager.scrollToPosition(position);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorView = new TextView(this);
        indicatorView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = Math.round(32 * getResources().getDisplayMetrics().density);
        root.addView(indicatorView, indicatorParams);
        indicatorView.setVisibility(getIntent().getBooleanExtra(EXTRA_INDICATOR, false) ? View.VISIBLE : View.GONE);
        showIndicator(position);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View page = snapHelper.findSnapView(layoutManager);
                    if (page != null) {
                        showIndicator(layoutManager.getPosition(page));
                    }
                }
            }
        });

        setContentView(root);
    }

    private void showIndicator(int position) {
        indicatorView.setText(String.format("%s/%s", position + 1, urls.size()));
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a plain ImageView with no pinch zoom, drag-to-close or opening
            // transition, unlike Mojito, whose viewer pages can be zoomed and closed by dragging.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(v -> finish());
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Mojito.getImageLoader().loadImage((ImageView) holder.itemView, urls.get(position));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
