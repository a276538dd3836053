/*
 * Generic RecyclerView adapter over a list that may be null. It inflates one layout for every row
 * and hands the inflated view to the subclass's createHolder. Rows are bound through bindItem only
 * when the position maps to an item.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ItemAdapter<T, V extends ItemViewHolder> extends RecyclerView.Adapter {

    private int layoutRes;
    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is an unchecked cast; holders must come from createHolder.
        bindItemAt((V) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public ItemAdapter(int layoutRes, List<T> items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public final T getItem(int position) {
        // Returns null instead of throwing for a null list or an out-of-range position.
        return items == null || position >= items.size() || position < 0 ? null : items.get(position);
    }

    /**
     * Swaps only the reference; redrawing is left to the caller.
     */
    public final void setItems(List<T> items) {
        this.items = items;
    }

    public final void bindItemAt(V holder, int position) {
        T item = getItem(position);
        // A null element is never passed to bindItem.
        if (item != null && holder != null) bindItem(holder, item);
    }

    public final V createItemHolder(ViewGroup parent, int viewType) {
        // The parent is not attached here, so RecyclerView adds the view itself.
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    protected abstract V createHolder(View itemView);

    protected abstract void bindItem(V holder, T item);

}
