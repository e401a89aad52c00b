// Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (AndroidSwipeLayout): a RecyclerView adapter
// whose item manager (field mItemManger, so spelt by the library) keeps which rows are open across rebinding.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManger mItemManger = new ItemManger();

    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * The library's adapter also has openItem, closeItem and closeAllItems of its own; in this
     * stub only the mode is set on the adapter, and closing all goes through mItemManger.
     */
    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
    }

    public class ItemManger {

        private Attributes.Mode mode = Attributes.Mode.Single;
        private final Set<Integer> openPositions = new HashSet<>();
        private final Set<SwipeLayout> shownLayouts = new HashSet<>();

        public void bindView(View view, final int position) {
            SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout == null) return;
            swipeLayout.setSwipeListener(null);
            swipeLayout.setTag(position);
            if (openPositions.contains(position)) swipeLayout.open();
            else swipeLayout.close();
            swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    if (mode == Attributes.Mode.Single) {
                        openPositions.clear();
                        for (SwipeLayout shown : new HashSet<>(shownLayouts)) {
                            if (shown != layout) shown.close();
                        }
                    }
                    openPositions.add((Integer) layout.getTag());
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    openPositions.remove(layout.getTag());
                }
            });
            shownLayouts.add(swipeLayout);
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout shown : new HashSet<>(shownLayouts)) {
                shown.close();
            }
        }
    }
}
