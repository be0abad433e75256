/*
 * Robolectric tests drive the wallpaper list screen against a local WallpaperServer that
 * HomeTest.serve() starts for each test. Before each test a fresh user is registered by email
 * through the app's Retrofit API, and its id and token are stored in prefs for the screen to read.
 * open() starts ActivityMainWallperdataHanisi, follows the activity it launches with a category id
 * added, and keeps the list fragment and its RecyclerView in fields that the helpers read, so
 * every test calls open first. Loads finish off the test thread, so the tests poll the fragment's
 * items and loadMore through HomeTest's waitFor and idle before asserting. The tests cover paging,
 * refresh, error views, a rejected token and item actions.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import static com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.HomeTest.idle;
import static com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.HomeTest.prefs;
import static com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.HomeTest.setOnline;
import static com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelronex.lightning.borderlight.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import wallpaperserver.WallpaperServer;

/** The wallpaper list as the home screen opens it, against the wallpaper server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListTest {
    /**
     * Some tests stop the server early so that later requests fail; stopServer then stops it
     * again.
     */
    WallpaperServer server;
    /**
     * Each call to open replaces these three, so after a second open the helpers see only the
     * newest screen.
     */
    ActivityWallaperCategoryDataIniko page;
    WallpaperListFragment list;
    RecyclerView grid;

    @Before
    public void signUp() throws Exception {
        server = HomeTest.serve();
        String name = "AppUser", email = "list@test", lang = "wallpaper";
        // The signature is computed over lang + email + name, here "wallpaper" + "list@test" +
        // "AppUser". execute() is synchronous, so the user exists before setup ends; a null body
        // fails setup with a NullPointerException.
        LoginResponse.UserProfile user = RetrofitClient.getRetrofit().create(DataApi.class)
            .registerByEmail(WallpaperUtils.hmacSha256Base64(lang + email + name), name, email, lang, "")
            .execute().body().userProfiles.get(0);
        // The first test checks the header name "WallPaper" stored here on txtAppName.
        prefs().edit().putString("extrr_id", user.userId).putString("extroken", user.token)
            .putString("extra_lng_code", "wallpaper").putString("extra_header_name", "WallPaper").apply();
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, including a failed one, so no server outlives its
        // test.
        server.stop();
    }

    /** Opens the list the way the home screen does, through ActivityMainWallperdataHanisi. */
    private void open(int catId) {
        ActivityMainWallperdataHanisi start = Robolectric.setupActivity(ActivityMainWallperdataHanisi.class);
        // The start activity finishes itself once it has launched the list screen.
        assertTrue(start.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue. The cat_id added here
        // picks the category; category 9 gives an empty list in the error test.
        Intent intent = shadowOf(start).getNextStartedActivity().putExtra("cat_id", catId);
        page = Robolectric.buildActivity(ActivityWallaperCategoryDataIniko.class, intent).setup().get();
        // This assumes the list fragment is the first fragment in the manager.
        list = (WallpaperListFragment) page.getSupportFragmentManager().getFragments().get(0);
        grid = page.findViewById(R.id.postsRecyclerView);
    }

    private void awaitItems(int count) throws InterruptedException {
        // The waits treat a null item as a row that is still loading, so the count alone is not
        // enough.
        waitFor(() -> list.items.size() == count && !list.items.contains(null) && list.loadMore);
        idle(100);
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Object item : list.items) {
            // Call this only after items have settled: a null item passes the cast but fails on
            // memeId.
            ids.add(((MemeResponse.Meme) item).memeId);
        }
        return ids;
    }

    private String errorTitle() {
        return ((TextView) page.findViewById(R.id.txtHeadetText)).getText().toString();
    }

    private View errorView() {
        return page.findViewById(R.id.relative_error);
    }

    @Test
    public void pageShowsHeaderFirstPageAndPagesOnScrollToTheEnd() throws Exception {
        open(0);
        assertEquals("WallPaper", ((TextView) page.findViewById(R.id.txtAppName)).getText().toString());
        awaitItems(10);
        assertTrue(grid.getChildCount() > 0);
        assertTrue(ids().stream().allMatch(id -> id >= 1 && id <= 24));
        // Scrolling far past the end brings the last row into view, which asks for the next page.
        grid.scrollBy(0, 100000);
        // The pages traced here are 10, then 20, then 24 items, so the server holds 24 distinct
        // ids from 1 to 24.
        awaitItems(20);
        grid.scrollBy(0, 100000);
        awaitItems(24);
        assertEquals(24, ids().stream().distinct().count());
        grid.scrollBy(0, 100000);
        // The last page is short (4 items), so loadMore turns false and a further scroll adds
        // nothing.
        waitFor(() -> !list.loadMore && !list.items.contains(null));
        assertEquals(24, list.items.size());

        page.findViewById(R.id.imgShare).performClick();
        // The share button starts a chooser, whose EXTRA_INTENT carries the text with the download
        // link.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(page.getString(R.string.appdownload_link)));
        page.findViewById(R.id.imgClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void refreshReloadsFirstPage() throws Exception {
        open(0);
        awaitItems(10);
        grid.scrollBy(0, 100000);
        awaitItems(20);
        SwipeRefreshLayout swipe = page.findViewById(R.id.mSwipeRefreshLayout);
        // A pull gesture ends in the layout's listener; the test calls it directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The count drops back from 20 to 10, which shows the refresh replaced the list and did
        // not append to it.
        awaitItems(10);
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void errorViewsShowAndRetryLoads() throws Exception {
        // Going offline before open makes the first load fail with the full-screen error.
        setOnline(false);
        open(0);
        assertEquals("No Internet Connection", errorTitle());
        setOnline(true);
        // Clicking the error view retries the load.
        errorView().performClick();
        awaitItems(10);
        assertEquals(View.GONE, errorView().getVisibility());
        setOnline(false);
        // A failed later page shows the snackbar instead of hiding the grid behind the error view.
        grid.scrollBy(0, 100000);
        TextView bar = page.findViewById(R.id.snackbar_text);
        assertTrue(bar.getText().toString().startsWith("No Internet Connection"));
        setOnline(true);
        page.finish();

        open(9);
        waitFor(() -> errorView().getVisibility() == View.VISIBLE);
        assertEquals("No data Found !", errorTitle());
        page.finish();

        // With the server stopped the request fails outright, which gives the generic error title.
        server.stop();
        open(0);
        waitFor(() -> errorView().getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong !", errorTitle());
    }

    /** Follows the item count that the adapter tells the grid, as RecyclerView does. */
    private static int[] told(RecyclerView.Adapter<?> adapter) {
        // The count is held in a one-element array so that the anonymous observer can update it.
        // Example: 10 at registration, an insert of 10 gives 20, and a loading row inserted and
        // then removed nets zero.
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Range changes and moves leave the size alone, so only these three callbacks
                // adjust the count.
                count[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int n) {
                count[0] += n;
            }

            @Override
            public void onItemRangeRemoved(int start, int n) {
                count[0] -= n;
            }
        });
        return count;
    }

    @Test
    public void laterPageAndItsFailureKeepTheGridToldOfEveryItem() throws Exception {
        open(0);
        awaitItems(10);
        // The observer is registered after the first page, so counting starts at 10.
        int[] told = told(list.adapter);
        grid.scrollBy(0, 100000);
        awaitItems(20);
        assertEquals(20, told[0]);
        server.stop();
        grid.scrollBy(0, 100000);
        waitFor(() -> page.findViewById(R.id.snackbar_text) != null && !list.items.contains(null));
        assertTrue(((TextView) page.findViewById(R.id.snackbar_text)).getText().toString().startsWith("Something went wrong"));
        // If the failed page had added a loading row and removed it without notifying the grid,
        // this count would differ from 20.
        assertEquals(20, told[0]);
    }

    @Test
    public void unknownTokenReturnsToSplash() throws Exception {
        // The server does not know this token, so the first load is rejected.
        prefs().edit().putString("extroken", "stale").apply();
        open(0);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent splash = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashScreenActivityTeferi.class.getName(), splash.getComponent().getClassName());
        // The flags must be exactly these two, so the splash screen opens on a cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertTrue(page.isFinishing());
    }

    private View card(int index, int control) {
        // This returns null for a row that is not laid out; the tests use only cards 0 to 3, which
        // are on screen after the first page.
        return grid.findViewHolderForAdapterPosition(index).itemView.findViewById(control);
    }

    private void awaitAction(int postId, String action) throws InterruptedException {
        // server.actions() records each action call; the wait ends when one matches both the post
        // id and the action name.
        waitFor(() -> server.actions().stream().anyMatch(a -> a.postId == postId && a.action.equals(action)));
    }

    @Test
    public void itemActionsReachServerAndEveryThirdOpenGoesThroughInterstitial() throws Exception {
        open(0);
        awaitItems(10);
        int first = ids().get(0);
        card(0, R.id.txtFavourite).performClick();
        awaitAction(first, "favourite");
        card(0, R.id.txtLike).performClick();
        awaitAction(first, "like");
        // After the like, the card's label must switch to "Unlike", and the next click sends an
        // unlike.
        idle(10);
        assertEquals("Unlike", ((TextView) card(0, R.id.txtLike)).getText().toString());
        card(0, R.id.txtLike).performClick();
        awaitAction(first, "unlike");

        for (int i = 1; i <= 3; i++) {
            card(i, R.id.imgMedia).performClick();
            // Opens 1 and 2 start the details screen at once. On open 3 nothing starts, a dialog
            // shows first, and the details screen starts only after idling.
            if (i == 3) {
                assertNull(shadowOf(page).getNextStartedActivity());
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                idle(1000);
            }
            Intent details = shadowOf(page).getNextStartedActivity();
            assertEquals(ActivityWallPaperDetailsJafari.class.getName(), details.getComponent().getClassName());
            // The details screen receives the clicked meme as "data_model" with the same id as the
            // card.
            assertEquals((int) ids().get(i), ((MemeResponse.Meme) details.getSerializableExtra("data_model")).memeId);
            awaitAction(ids().get(i), "view");
        }
    }
}
