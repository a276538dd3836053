/*
 * Opens the full album list of the loaded artist from the albums section's more button, passing
 * the artist's name and id as "name" and "id" arguments and titling the screen with the albums
 * string.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistAlbumsFragment;
import com.draravel.tube.fragment.ArtistFragment;

class ArtistAlbumsClickListener implements View.OnClickListener {

    ArtistAlbumsClickListener(ArtistLoadTask task) {
        this.task = task;
    }

    final ArtistLoadTask task;

    @Override
    public void onClick(View v) {
        ArtistAlbumsFragment fragment = new ArtistAlbumsFragment();
        Bundle args = new Bundle();
        args.putString("name", ArtistFragment.getArtist(task.fragment).name);
        args.putString("id", ArtistFragment.getArtist(task.fragment).id);
        fragment.setArguments(args);
        task.fragment.navigateTo(R.string.albums, fragment);
    }
}
