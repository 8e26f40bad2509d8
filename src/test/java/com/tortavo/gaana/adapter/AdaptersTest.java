/*
 * Drives the list adapters and the grid helper with small hand-made data. GaanaRecyclerAdapter is
 * fed by an IAddListItemView that maps position to view type and inflates one row layout per type.
 * GaanaViewAdapter reports a scrolling flag to its listener, and ListAdapter either shares or
 * copies its list. GridViewHelper splits items into rows of a given width. ListAdapter and
 * GridViewHelper both report load-more calls into the shared loadMoreCalls list, as pairs of item
 * count and last item.
 */
package com.tortavo.gaana.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.models.BusinessObject;
import com.quanemex.telugusongs.R;
import com.tortavo.gaana.adapter.viewholder.DFPAddViewHolder;
import com.tortavo.gaana.adapter.viewholder.EmptyListViewHolder;
import com.tortavo.gaana.adapter.viewholder.LoadMoreProgressViewHolder;
import com.tortavo.gaana.adapter.viewholder.MorePlaylistViewHolder;
import com.tortavo.gaana.adapter.viewholder.PlaylistViewHolder;
import com.tortavo.gaana.adapter.viewholder.SongItemViewHolder;
import com.tortavo.gaana.db.helper.GridViewHelper;
import com.tortavo.gaana.view.item.BaseItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Six rows get types 1 to 6 through position + 1; type 6 matches no case in the switch, so the
     * last row becomes a playlist row.
     */
    private static final int PLAYLIST = 6;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> loadMoreCalls = new ArrayList<>();

    /**
     * Returns a parent whose list holds count children named n0 up to n(count - 1).
     */
    private static BusinessObject items(int count) {
        ArrayList<BusinessObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BusinessObject item = new BusinessObject();
            item.setName("n" + i);
            list.add(item);
        }
        BusinessObject businessObject = new BusinessObject();
        businessObject.setArrListBusinessObj(list);
        return businessObject;
    }

    @Test
    public void recyclerAdapterCreatesTypesAndBindsEveryRowKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> bound = new ArrayList<>();
        // Indexed by view type, so slot 0 is never used. The test only holds if VIEW_TYPES.Normal
        // through EmptyListMessage are 1 to 5 in this order.
        int[] layouts = {0, R.layout.view_item_song, R.layout.view_item_load_more, R.layout.view_item_dfp_ad,
            R.layout.view_item_more_playlist, R.layout.view_item_empty_list, R.layout.view_item_playlist};
        GaanaRecyclerAdapter adapter = new GaanaRecyclerAdapter(new GaanaRecyclerAdapter.IAddListItemView() {
            @Override
            public int getItemViewType(int position) {
                return position + 1;
            }

            @Override
            public View addListItemView(int position, RecyclerView.ViewHolder holder, ViewGroup parent) {
                bound.add(position);
                return holder.itemView;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
                switch (viewType) {
                    case GaanaRecyclerAdapter.VIEW_TYPES.Normal: return new SongItemViewHolder(row);
                    case GaanaRecyclerAdapter.VIEW_TYPES.Loader: return new LoadMoreProgressViewHolder(row);
                    case GaanaRecyclerAdapter.VIEW_TYPES.Add: return new DFPAddViewHolder(row);
                    case GaanaRecyclerAdapter.VIEW_TYPES.GetMorePLItem: return new MorePlaylistViewHolder(row);
                    case GaanaRecyclerAdapter.VIEW_TYPES.EmptyListMessage: return new EmptyListViewHolder(row);
                    default: return new PlaylistViewHolder(row);
                }
            }
        }, activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);

        // The argument becomes the item count: six rows at positions 0 to 5.
        adapter.updateGaanaAdapter(PLAYLIST);
        // A 5000-pixel-tall layout fits all six rows, so every row is bound and
        // findViewHolderForAdapterPosition finds each one; a shorter size would leave later rows
        // unbound.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 5000);

        assertEquals(List.of(0, 1, 2, 3, 4, 5), bound);
        SongItemViewHolder song = (SongItemViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull(song.imgProductIcon);
        assertNotNull(song.imgBtnAddFav);
        assertNotNull(((LoadMoreProgressViewHolder) recyclerView.findViewHolderForAdapterPosition(1)).progressBar);
        assertNotNull(((DFPAddViewHolder) recyclerView.findViewHolderForAdapterPosition(2)).dfpAdViewItem);
        assertNotNull(((MorePlaylistViewHolder) recyclerView.findViewHolderForAdapterPosition(3)).thumbnailImage.getDrawable());
        assertNotNull(((EmptyListViewHolder) recyclerView.findViewHolderForAdapterPosition(4)).userMessage);
        PlaylistViewHolder playlist = (PlaylistViewHolder) recyclerView.findViewHolderForAdapterPosition(5);
        assertEquals(PLAYLIST, playlist.getItemViewType());
        assertNotNull(playlist.thumbnailImage.getDrawable());
        assertNotNull(playlist.itemView);

        adapter.clearAdapter();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void viewAdapterTellsTheListenerWhetherTheListScrolls() {
        List<Boolean> flags = new ArrayList<>();
        GaanaViewAdapter adapter = new GaanaViewAdapter(context, 1, 3, new GaanaViewAdapter.OnGetViewCalledListener() {
            @Override
            public View onGetViewCalled(int position, View convertView, ViewGroup parent, Boolean isScrolling) {
                flags.add(isScrolling);
                return new View(context);
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
        adapter.getView(0, null, null);
        adapter.setIndex(0, 0, false);
        adapter.getView(0, null, null);
        adapter.setIndex(5, 2, false);
        adapter.getView(0, null, null);
        adapter.setIndex(0, 0, true);
        adapter.getView(0, null, null);

        // Before any setIndex and after (0, 0, false) the flag is false; (5, 2, false) and (0, 0,
        // true) both make it report scrolling.
        assertEquals(List.of(false, false, true, true), flags);
    }

    @Test
    public void listAdapterDrawsItemsAndSharesOrCopiesTheList() {
        ArrayList<String> shared = new ArrayList<>(List.of("a", "b"));
        ListAdapter adapter = new ListAdapter(context);
        // This four-argument form keeps a reference to the caller's list, so the later add of "c"
        // raises getCount to 3.
        adapter.setParamaters(shared, 0, (item, view, parent) -> {
            TextView text = new TextView(context);
            text.setText((String) item);
            return text;
        }, null);
        // Load-more fires when the last item is drawn: with two items, position 1 reports (2, "b")
        // and position 0 reports nothing.
        adapter.setLoadMoreListner((count, last) -> loadMoreCalls.add(new Object[]{count, last}));

        assertEquals("a", ((TextView) adapter.getView(0, null, null)).getText().toString());
        assertTrue(loadMoreCalls.isEmpty());
        adapter.getView(1, null, null);
        assertEquals(2, loadMoreCalls.get(0)[0]);
        assertEquals("b", loadMoreCalls.get(0)[1]);

        shared.add("c");
        assertEquals(3, adapter.getCount());
        ListAdapter copying = new ListAdapter(context);
        // The two-argument form copies the list, so adding "d" afterwards leaves its count at 3.
        copying.setParamaters(shared, (item, view, parent) -> view);
        shared.add("d");
        assertEquals(3, copying.getCount());
    }

    /**
     * startIndex is the position of the first row; columns sets how many items each row holds.
     */
    private GridViewHelper grid(BusinessObject items, int columns, int startIndex) {
        return new GridViewHelper(context, null, null, items, BaseItemView.class.getName(), columns, startIndex,
                (count, last) -> loadMoreCalls.add(new Object[]{count, last}));
    }

    /**
     * Reads the text of every TextView child in a row, in order.
     */
    private static List<String> names(View row) {
        List<String> names = new ArrayList<>();
        LinearLayout layout = (LinearLayout) row;
        for (int i = 0; i < layout.getChildCount(); i++) {
            names.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void gridSplitsItemsIntoRowsAndLoadsMoreOnTheLastRow() {
        BusinessObject eight = items(8);
        // Eight items in three columns from position 1 give rows [n0 n1 n2], [n3 n4 n5] and a
        // short last row [n6 n7].
        GridViewHelper threeColumns = grid(eight, 3, 1);
        View first = threeColumns.getPopulatedView(1, null, null, false);
        assertEquals(List.of("n0", "n1", "n2"), names(first));
        // Passing the old row as convertView returns that same view, refilled with the next row's
        // items.
        assertSame(first, threeColumns.getPopulatedView(2, first, null, false));
        assertEquals(List.of("n3", "n4", "n5"), names(first));
        assertTrue(loadMoreCalls.isEmpty());
        assertEquals(List.of("n6", "n7"), names(threeColumns.getPopulatedView(3, null, null, false)));
        assertEquals(8, loadMoreCalls.get(0)[0]);
        // The last row reports the full count, 8, and the exact last item object.
        assertSame(eight.getArrListBusinessObj().get(7), loadMoreCalls.get(0)[1]);

        GridViewHelper twoColumns = grid(items(4), 2, 0);
        // After updating to five items in two columns the rows are [n0 n1], [n2 n3] and [n4];
        // position 1 adds no load-more call, and only the last row raises the count from 1 to 2.
        twoColumns.updateData(items(5));
        twoColumns.getPopulatedView(1, null, null, false);
        assertEquals(1, loadMoreCalls.size());
        assertEquals(List.of("n4"), names(twoColumns.getPopulatedView(2, null, null, false)));
        assertEquals(2, loadMoreCalls.size());
    }
}
