/*
 * Shows a paged, two-column staggered feed of items fetched from a remote API, with native ads
 * mixed into the list. onCreate reads stored credentials and the feed type and category,
 * onViewCreated wires the click, scroll and refresh listeners and starts the first load, and
 * fetchPage requests one page at a time. The scroll listener and the response callback share page,
 * loadMore and position: loadMore stays false while a request is in flight, and position marks a
 * null placeholder row that the response removes. Every third item open shows an interstitial, and
 * onResult then opens the details screen.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelronex.lightning.borderlight.wallpaper.EdgeLightingClass.BorderEdgeLightingHanisi;
import com.pelronex.lightning.borderlight.wallpaper.R;
import com.pelronex.lightning.borderlight.wallpaper.ResultCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public final class WallpaperListFragment extends Fragment
    implements View.OnClickListener, ResultCallback {

    /**
     * Wraps the same items list, so every change to items must be followed by a matching notify
     * call on this adapter.
     */
    MediaFeedAdapter adapter;
    /**
     * Pagination gate: the scroll listener only requests a page while this is true, and it is set
     * false for a request in flight or once the data has ended.
     */
    boolean loadMore;
    /**
     * Zero-based page index; 0 means a fresh load that clears items in onResponse and picks a new
     * seed in fetchPage.
     */
    int page;
    RecyclerView recyclerView;
    private AdLoader adLoader;
    private int catId;
    private ResultCallback adCallback;
    private int clickCount;
    private String extraId, extraToken, langCode;
    private View loaderView, errorView;
    private ImageView errorImage;
    private TextView errorTitle, errorDesc, retryText;
    /**
     * Indices where ads were inserted; checked so the same index is never filled twice, and
     * cleared on refresh.
     */
    final ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * Holds MemeResponse.Meme entries, UnifiedNativeAd entries and, while a later page loads, one
     * trailing null placeholder.
     */
    final ArrayList<Object> items = new ArrayList<>();
    final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Index of the null placeholder added when a later page is requested; the response handlers
     * remove the row at this index.
     */
    int position;
    private int itemCount, selectedIndex, pageSize, viewCount;
    private SharedPreferences prefs;
    private SwipeRefreshLayout swipeRefresh;
    private Call<MemeResponse> pageCall;
    private String type, query;
    /**
     * Random value picked when page is 0 and reused for every later page of that load; it lies in
     * [-100000000, 799999999] because nextInt(900000000) gives 0..899999999 before the
     * subtraction.
     */
    private long seed;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Defaults only; onCreate replaces the credentials, language code and type with stored or
     * argument values.
     */
    public WallpaperListFragment() {
        pageSize = 5;
        seed = 0;
        position = 0;
        selectedIndex = 0;
        catId = 0;
        itemCount = 0;
        extraId = "";
        extraToken = "";
        langCode = "";
        type = "ever";
        query = "";
        loadMore = true;
        page = 0;
        clickCount = 0;
        viewCount = 0;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credentials and language code come from private preferences; a missing key yields "x" or
        // "livewallpaper", and these values go into every request and digest.
        prefs = getActivity().getApplicationContext().getSharedPreferences("pagwquran_data", Context.MODE_PRIVATE);
        extraId = prefs.getString("extrr_id", "x");
        extraToken = prefs.getString("extroken", "x");
        langCode = prefs.getString("extra_lng_code", "livewallpaper");
        clickCount = prefs.getInt("pref_click_count", 4);
        // The fragment must be created with arguments; a missing bundle throws here, and the type
        // and category read here are sent with every page request.
        type = getArguments().getString("type");
        catId = getArguments().getInt("cat_id");
        // Passed to showInterstitial so that onResult runs once the ad is done.
        adCallback = this;
        BorderEdgeLightingHanisi.getInstance().preloadAds((AppCompatActivity) getActivity());
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_main_abijata_tongued_chicha, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.postsRecyclerView);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorTitle = view.findViewById(R.id.txtHeadetText);
        errorDesc = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);
        swipeRefresh.setColorSchemeResources(R.color.solid_one, R.color.color_registered, R.color.color_completed);
        // Two vertical columns, so findFirstVisibleItemPositions later returns one entry per
        // column.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Gets the same items list the fetch and ad code change in place.
        adapter = new MediaFeedAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the insert and remove notifications for the placeholder and the
        // ads take effect without animation.
        recyclerView.setItemAnimator(null);
        adapter.notifyDataSetChanged();
        // Action 0 opens an item, and 71, 72 and 73 send favourite, like and unlike; index -1 is
        // ignored, and other action codes only update selectedIndex.
        adapter.onItemClickListener = new MediaFeedAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int index, int action) {
                if (index != -1) {
                    // Must be stored first: sendAction and onResult both read the selected entry
                    // through selectedIndex.
                    selectedIndex = index;
                    if (action == 0) {
                        viewCount = viewCount + 1;
                        // every third open goes through an interstitial first; the callback opens the details
                        if (viewCount % 3 == 0) {
                            // Returning here means the details screen opens only from onResult;
                            // with viewCount at 3, 6, 9 and so on, the direct path below is
                            // skipped.
                            BorderEdgeLightingHanisi.getInstance().showInterstitial((AppCompatActivity) getActivity(), 88, adCallback);
                            return;
                        }
                        // Ad cells are not opened; only a Meme entry is sent a view action and
                        // passed to the details screen.
                        if (!(items.get(selectedIndex) instanceof UnifiedNativeAd)) {
                            MemeResponse.Meme meme = (MemeResponse.Meme) items.get(selectedIndex);
                            sendAction("view");
                            Intent intent = new Intent(getActivity(), ActivityWallPaperDetailsJafari.class);
                            intent.putExtra("data_model", meme);
                            startActivity(intent);
                        }
                        return;
                    }
                    if (action == 71) {
                        sendAction("favourite");
                        return;
                    }
                    if (action == 72) {
                        sendAction("like");
                        return;
                    }
                    if (action == 73) {
                        sendAction("unlike");
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pagination is checked only on downward scrolls.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Uses only the first column's first visible position.
                    int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                    int[] firstVisibleItemPositionArr = null;
                    int firstVisibleItemPosition = 0;
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        firstVisibleItemPositionArr = firstVisibleItems;
                    }
                    if (firstVisibleItemPositionArr != null) {
                        firstVisibleItemPosition = firstVisibleItemPositionArr[0];
                    }
                    // Fires when the visible rows reach the end of the adapter and the last child
                    // is fully on screen, for example 6 visible rows starting at 14 out of 20
                    // gives 20 >= 20; loadMore keeps this to one request at a time.
                    if (loadMore && visibleItemCount + firstVisibleItemPosition >= totalItemCount && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() <= recyclerView.getHeight()) {
                        if (WallpaperUtils.isNetworkConnected(getActivity())) {
                            // page advances before the request, and position is read before the
                            // null is added, so with 20 rows the placeholder sits at index 20 and
                            // items has 21 entries.
                            page = page + 1;
                            loadMore = false;
                            position = adapter.getItemCount();
                            items.add(null);
                            // The notify is posted rather than called at once because RecyclerView
                            // rejects adapter changes made inside a scroll callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    adapter.notifyItemInserted(position);
                                    recyclerView.scrollToPosition(position);
                                }
                            });
                            fetchPage();
                            return;
                        }
                        // Offline: only a snackbar appears; page and loadMore are left as they
                        // were, so a later scroll tries again.
                        showErrorMessage(1);
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // With no network the error is shown at once and nothing is posted.
                swipeRefresh.setRefreshing(true);
                if (!WallpaperUtils.isNetworkConnected(getActivity())) {
                    swipeRefresh.setRefreshing(false);
                    showErrorMessage(1);
                    return;
                }
                // The network is checked again when the posted task runs; items are not cleared
                // here but in onResponse, because page is 0.
                new Handler().post(new Runnable() {
                    @Override
                    public final void run() {
                        if (WallpaperUtils.isNetworkConnected(getActivity())) {
                            page = 0;
                            loadMore = true;
                            if (nativeAds != null) {
                                nativeAds.clear();
                            }
                            if (adPositions != null) {
                                adPositions.clear();
                            }
                            fetchPage();
                            return;
                        }
                        showErrorMessage(1);
                    }
                });
            }
        });
        errorView.setOnClickListener(this);
        startLoading();
    }

    /**
     * Transient feedback as a snackbar, used while a list is already shown; showErrorView instead
     * covers the screen.
     */
    final void showErrorMessage(int errorType) {
        WallpaperUtils.showMessageSnackbar(getActivity(), errorType);
    }

    /**
     * Runs for the first load and for a tap on the error view; when offline it shows the
     * full-screen error rather than a snackbar.
     */
    private void startLoading() {
        if (WallpaperUtils.isNetworkConnected(getActivity())) {
            page = 0;
            hideErrorView();
            loaderView.setVisibility(View.VISIBLE);
            fetchPage();
            return;
        }
        showErrorView(1);
    }

    /**
     * Type 1 is no connection, 2 a server or parse failure, and 3 no data; any other value only
     * sets the retry text and shows the view.
     */
    private void showErrorView(int errorType) {
        retryText.setText("Tap to retry");
        if (errorType == 1) {
            errorTitle.setText("No Internet Connection");
            errorDesc.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
            errorImage.setImageResource(R.drawable.img_no_invery_william_abigail_chicha);
        } else if (errorType == 2) {
            errorTitle.setText("Something went wrong !");
            errorDesc.setText("We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.");
            errorImage.setImageResource(R.drawable.img_no_invery_william_abigail_chicha);
        } else if (errorType == 3) {
            errorTitle.setText("No data Found !");
            errorDesc.setText("We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !");
            errorImage.setImageResource(R.drawable.img_no_invery_william_abigail_chicha);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    final void fetchPage() {
        if (page == 0) {
            // A new seed only on page 0, so later pages of the same load send the same seed.
            seed = new Random().nextInt(900000000) - 100000000;
        }
        // The digest input joins extraId, query, page, type, seed and extraToken in that order;
        // these are the same values sent as parameters.
        pageCall = RetrofitClient.getRetrofit().create(DataApi.class)
            .getDataFeed(WallpaperUtils.hmacSha256Base64(extraId + query + page + type + seed + extraToken),
                extraId, extraToken, langCode, page, seed, query, type, catId);
        pageCall.enqueue(new retrofit2.Callback<MemeResponse>() {
            @Override
            public final void onResponse(Call<MemeResponse> call, Response<MemeResponse> response) {
                try {
                    // On page 0 the list is cleared before the result is examined, so a refresh
                    // replaces the old list even when the response turns out to be an error.
                    if (page == 0) {
                        loaderView.setVisibility(View.GONE);
                        items.clear();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().msgCode == 1) {
                            if (response.body().dataList.size() > 0) {
                                // On later pages this appends after the null placeholder; the
                                // placeholder is removed below, which shifts the new rows down
                                // onto position.
                                items.addAll(response.body().dataList);
                                if (page == 0) {
                                    if (items.size() == 0) {
                                        showErrorView(3);
                                    } else {
                                        // Ads are requested only after a successful first page;
                                        // the loader is asked for 2 ads, each loaded ad is
                                        // collected, and insertion waits until the loader has
                                        // stopped loading.
                                        adLoader = new AdLoader.Builder(getActivity(), getString(R.string.native_id_admob)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                            @Override
                                            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                nativeAds.add(unifiedNativeAd);
                                                if (!adLoader.isLoading()) {
                                                    if (nativeAds.size() > 0) {
                                                        itemCount = adapter.getItemCount();
                                                        if (itemCount > 6) {
                                                            // itemCount is read before the inserts, so the bound
                                                            // does not grow; with 20 rows, ads go at 7 and 14.
                                                            // Each insert shifts the later rows down, and the ad
                                                            // is picked at random, so one ad can appear at
                                                            // several indices.
                                                            for (int i = 1; i < itemCount; i++) {
                                                                if (i % 7 == 0 && !adPositions.contains(i)) {
                                                                    UnifiedNativeAd randomAd = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                                                    items.add(i, randomAd);
                                                                    adPositions.add(i);
                                                                    adapter.notifyItemInserted(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }).withNativeAdOptions(new NativeAdOptions.Builder().setImageOrientation(2).build()).withAdListener(new AdListener() {
                                            @Override
                                            public final void onAdFailedToLoad(int errorCode) {
                                                // Runs the same insertion when a request fails, so
                                                // if one of the two ads loaded it is still placed.
                                                if (!adLoader.isLoading()) {
                                                    if (nativeAds.size() > 0) {
                                                        itemCount = adapter.getItemCount();
                                                        if (itemCount > 6) {
                                                            for (int i = 1; i < itemCount; i++) {
                                                                if (i % 7 == 0 && !adPositions.contains(i)) {
                                                                    UnifiedNativeAd randomAd = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                                                    items.add(i, randomAd);
                                                                    adPositions.add(i);
                                                                    adapter.notifyItemInserted(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }).build();
                                        adLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.admob_test_device)).build(), 2);
                                    }
                                    // Refreshes the whole first page at once; any ads arrive later
                                    // through the listeners above and are inserted by index.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The placeholder at position comes out, and the new rows now
                                    // start at position: with position 20 and 10 new items, they
                                    // fill 20 to 29.
                                    items.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeInserted(position, response.body().dataList.size());
                                    // Later pages reuse ads loaded for the first page; adPositions
                                    // skips 7 and 14 and adds 21, 28 and so on as the list grows.
                                    if (nativeAds.size() > 0) {
                                        itemCount = adapter.getItemCount();
                                        if (itemCount > 6) {
                                            for (int i = 1; i < itemCount; i++) {
                                                if (i % 7 == 0 && !adPositions.contains(i)) {
                                                    UnifiedNativeAd randomAd = nativeAds.get(new Random().nextInt(nativeAds.size()));
                                                    items.add(i, randomAd);
                                                    adPositions.add(i);
                                                    adapter.notifyItemInserted(i);
                                                }
                                            }
                                        }
                                    }
                                }
                                loadMore = true;
                                hideErrorView();
                            } else if (items.size() == 0) {
                                showErrorView(3);
                                loadMore = false;
                            } else {
                                loadMore = false;
                                showErrorMessage(3);
                                items.remove(position);
                                adapter.notifyItemRemoved(position);
                                recyclerView.scrollToPosition(position);
                            }
                        } else if (response.body().msgCode == 0) {
                            // Code 0 on a later page ends pagination without a message; on page 0
                            // it shows no-data but leaves loadMore true.
                            if (page > 0) {
                                loadMore = false;
                                items.remove(position);
                                adapter.notifyItemRemoved(position);
                                recyclerView.scrollToPosition(position);
                                hideErrorView();
                            } else {
                                loadMore = true;
                                showErrorView(3);
                            }
                        } else if (response.body().msgCode == 100) {
                            // The response can arrive after the fragment is detached, and
                            // getActivity is then null.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().finish();
                            // Code 100 ends this activity and starts the splash screen in a new,
                            // cleared task.
                            Intent intent = new Intent(getActivity(), SplashScreenActivityTeferi.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else if (page > 0) {
                        showErrorMessage(2);
                        items.remove(position);
                        adapter.notifyItemRemoved(position);
                        recyclerView.scrollToPosition(position);
                        page = page - 1;
                        loadMore = true;
                    } else {
                        showErrorView(2);
                    }
                } catch (Exception e) {
                    if (page > 0) {
                        showErrorMessage(2);
                        items.remove(position);
                        adapter.notifyItemRemoved(position);
                        recyclerView.scrollToPosition(position);
                        page = page - 1;
                        loadMore = true;
                    } else {
                        showErrorView(2);
                    }
                    e.printStackTrace();
                }
                // Runs after every handled response, including errors, so the refresh spinner
                // never stays on.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onFailure(Call<MemeResponse> call, Throwable t) {
                // Cancelled calls are ignored, and so is the cleanup below for them.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (page > 0) {
                        showErrorMessage(2);
                        // The removal is guarded so a throw there still lets the loader and
                        // spinner be reset below.
                        try {
                            items.remove(position);
                            adapter.notifyItemRemoved(position);
                            page = page - 1;
                            loadMore = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showErrorView(2);
                    }
                    if (loaderView != null) {
                        loaderView.setVisibility(View.GONE);
                    }
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public final void onClick(View v) {
        // Only the error view has this listener (set in onViewCreated), so a tap on it reruns
        // startLoading.
        if (v.getId() == R.id.relative_error) {
            startLoading();
        }
    }

    private void sendAction(String action) {
        // Reads the entry at selectedIndex, so the caller must set it first; ad entries send
        // nothing.
        if (!(items.get(selectedIndex) instanceof UnifiedNativeAd)) {
            int postId = ((MemeResponse.Meme) items.get(selectedIndex)).memeId;
            // The digest here joins extraId, the action and the post id.
            RetrofitClient.getRetrofit().create(DataApi.class).postMemeAction(WallpaperUtils.hmacSha256Base64(extraId + action
                    + postId), extraId, extraToken, postId, action)
                .enqueue(new retrofit2.Callback<ActionResponse>() {
                    @Override
                    public final void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                        try {
                            // The response has no visible effect except a toast with the server
                            // message when the code is 0; failures and exceptions are dropped.
                            if (response.isSuccessful()) {
                                if (response.body().getMsgCode() == 1) {
                                    if (!action.equalsIgnoreCase("unlike") && action.equalsIgnoreCase("like")) {
                                        return;
                                    }
                                } else if (response.body().getMsgCode() == 0) {
                                    WallpaperUtils.showToast(response.body().getMessage() + "", getActivity());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public final void onFailure(Call<ActionResponse> call, Throwable t) {
                    }
                });
        }
    }

    @Override
    public final void onResult(int resultCode) {
        // resultCode is not used; nothing happens if the fragment is detached or its activity is
        // finishing.
        if (getActivity() == null) {
            return;
        }
        if (!getActivity().isFinishing()) {
            // Runs on the UI thread because it starts an activity; it preloads the next
            // interstitial, then opens the entry chosen at click time, following the same steps as
            // the direct open path.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    BorderEdgeLightingHanisi.getInstance().preloadAds((AppCompatActivity) getActivity());
                    if (!(items.get(selectedIndex) instanceof UnifiedNativeAd)) {
                        MemeResponse.Meme meme = (MemeResponse.Meme) items.get(selectedIndex);
                        sendAction("view");
                        Intent intent = new Intent(getActivity(), ActivityWallPaperDetailsJafari.class);
                        intent.putExtra("data_model", meme);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
