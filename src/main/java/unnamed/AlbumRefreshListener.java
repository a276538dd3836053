/*
 * On a data change, refreshes the fragment's adapter only when it exists and has items; an empty
 * adapter is not notified.
 */
package unnamed;

import com.draravel.tube.fragment.AlbumFragment;

public class AlbumRefreshListener implements DataChangeListener{

	final AlbumFragment fragment;

	public AlbumRefreshListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged(){
		if(AlbumFragment.getAdapter(fragment) != null && AlbumFragment.getAdapter(fragment).getItemCount() > 0){
			AlbumFragment.getAdapter(fragment).notifyDataSetChanged();
		}
	}
}
