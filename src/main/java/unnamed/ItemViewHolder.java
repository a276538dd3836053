package unnamed;

import android.view.View;

public abstract class ItemViewHolder extends amv {

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before subclass field initializers, which can
        // overwrite anything initView assigns.
        initView(itemView);
    }

    protected abstract void initView(View itemView);

}
