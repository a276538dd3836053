/*
 * Base holder that gives its item view to a subclass hook during construction.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, which can overwrite what initView sets.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

}
