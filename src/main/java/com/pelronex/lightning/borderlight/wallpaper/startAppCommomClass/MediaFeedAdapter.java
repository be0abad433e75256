/*
 * Rows come from a caller-owned list of mixed entries, and getItemViewType decides each row's
 * kind: null gives a loading row, a UnifiedNativeAd gives an ad row, and any other entry is cast
 * to MemeResponse.Meme when bound. Click listeners are attached once per holder in
 * onCreateViewHolder and look up the current entry through getAdapterPosition at tap time, so
 * reused holders act on the row they show now. A favourite tap flips the Meme's own field, a like
 * tap toggles an adapter-local set, and both rebind the row before telling the listener.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelronex.lightning.borderlight.wallpaper.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The feed's grid: a wallpaper card for each Meme, a full-width loading row for the null entry and
 * a full-width card for a native ad. Taps report (index, action): 0 opens the item, 71 favourite,
 * 72 like and 73 unlike.
 */
public final class MediaFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loading and ad rows share a plain holder, because nothing is bound to them after inflation.
     */
    private static final int TYPE_ITEM = 0, TYPE_LOADING = 1, TYPE_AD = 2;

    public interface OnItemClickListener {
        void onItemClick(int index, int action);
    }

    /**
     * The listener may be left null; taps then only change the row itself.
     */
    public OnItemClickListener onItemClickListener;
    private final Context context;
    /**
     * The list is kept by reference, not copied. The caller changes this same list and must then
     * notify the adapter itself.
     */
    private final ArrayList<Object> items;
    /** Ids liked in this list, so the like control offers unlike next. */
    private final Set<Integer> likedIds = new HashSet<>();

    public MediaFeedAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Null is tested before instanceof, and every entry that is not an ad is treated as a
        // Meme, so any other object type would fail at the cast during binding.
        return item == null ? TYPE_LOADING : item instanceof UnifiedNativeAd ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_media_feed
            : viewType == TYPE_LOADING ? R.layout.item_media_loading : R.layout.item_media_ad;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        if (viewType != TYPE_ITEM) {
            // The loading row and the ad take the whole width of the two-column grid.
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            // An empty anonymous holder is enough here, because onBindViewHolder skips anything
            // that is not a MediaHolder.
            return new RecyclerView.ViewHolder(view) { };
        }
        MediaHolder holder = new MediaHolder(view);
        holder.image.setOnClickListener(v -> report(holder, 0));
        holder.favourite.setOnClickListener(v -> {
            // The position is read at tap time, not captured when the holder is created, because
            // the holder is reused for other rows.
            MemeResponse.Meme meme = (MemeResponse.Meme) items.get(holder.getAdapterPosition());
            // A value of 1 becomes 0 and any other value becomes 1; for example, 0 becomes 1 and 2
            // also becomes 1.
            meme.favourite = meme.favourite == 1 ? 0 : 1;
            report(holder, 71);
        });
        holder.like.setOnClickListener(v -> {
            int memeId = ((MemeResponse.Meme) items.get(holder.getAdapterPosition())).memeId;
            // remove returns true when the id was present. In that case the row was liked, so this
            // tap is an unlike (73) and the id stays removed; otherwise the id is added and the
            // tap counts as a like (72).
            boolean liked = likedIds.remove(memeId);
            if (!liked) {
                likedIds.add(memeId);
            }
            report(holder, liked ? 73 : 72);
        });
        return holder;
    }

    private void report(MediaHolder holder, int action) {
        int index = holder.getAdapterPosition();
        // Action 0 only opens the item, so the row is not redrawn; actions 71 to 73 rebind it to
        // show the new label.
        if (action != 0) {
            // The row is refreshed before the listener runs, so the label already reflects the tap
            // when the listener acts.
            notifyItemChanged(index);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(index, action);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaHolder) {
            MediaHolder media = (MediaHolder) holder;
            // Only Meme rows are bound; loading and ad rows keep their layout exactly as inflated.
            MemeResponse.Meme meme = (MemeResponse.Meme) items.get(position);
            Glide.with(context).load(meme.previewImg).into(media.image);
            // A filled star is shown only for favourite == 1; every other value shows the empty
            // star.
            media.favourite.setText(meme.favourite == 1 ? "\u2605 Fav" : "\u2606 Fav");
            media.like.setText(likedIds.contains(meme.memeId) ? "Unlike" : "Like");
        }
    }

    static final class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView favourite, like;

        MediaHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgMedia);
            favourite = view.findViewById(R.id.txtFavourite);
            like = view.findViewById(R.id.txtLike);
        }
    }
}
