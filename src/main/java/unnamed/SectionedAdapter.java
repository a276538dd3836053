package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter whose positions are whole sections, each held by one section view.
 */
public abstract class SectionedAdapter<VH extends SectionViewHolder> extends RecyclerView.Adapter<VH> {
}
