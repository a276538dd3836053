/*
 * Opens the artist's album list from the album screen's more button, passing the loaded album's
 * artist name and id as "name" and "id" arguments; AlbumLoadTask attaches it only when that album
 * is non-null.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.fragment.ArtistAlbumsFragment;

class AlbumArtistClickListener implements View.OnClickListener {
    final AlbumLoadTask task;

    AlbumArtistClickListener(final AlbumLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ArtistAlbumsFragment fragment = new ArtistAlbumsFragment();
        Bundle args = new Bundle();
        args.putString("name", AlbumFragment.getAlbum(task.fragment).artistName);
        args.putString("id", AlbumFragment.getAlbum(task.fragment).artistId);
        fragment.setArguments(args);
        task.fragment.navigateTo(R.string.albums, fragment);
    }
}
