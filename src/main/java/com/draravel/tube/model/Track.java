/*
 * Carries one track's ids, names, image URL and duration, and serves them as a Card with the track
 * name as title and the artist as subtitle. It is passed around through Parcel via CREATOR, and
 * copy gives a new object with the same values for queueing again.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track of the catalogue. Two tracks are equal only when they are the same object, so a track
 * queued twice (as a copy) is found, jumped to and removed on its own.
 */
public class Track implements Card {

	public String id;

	public String name;

	public String imageUrl;

	public String album;

	public String albumId;

	public String artist;

	public String artistId;

	public int duration;

	public Track(String id, String imageUrl, String name, String album, String artist, int duration,
			String albumId, String artistId) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.name = name;
		this.album = album;
		this.artist = artist;
		this.duration = duration;
		this.albumId = albumId;
		this.artistId = artistId;
	}

	protected Track(Parcel in) {
		// The read order follows writeToParcel, not the field declaration order: album and artist
		// come before duration, then albumId and artistId.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readInt(), in.readString(), in.readString());
	}

	public Track copy() {
		// Every field is a string or an int, so copying the values yields a separate track object
		// that shares no mutable state with this one.
		return new Track(id, imageUrl, name, album, artist, duration, albumId, artistId);
	}

	@Override
	public String getTitle(Resources res) {
		return name;
	}

	@Override
	public String getSubtitle(Resources res) {
		return artist;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeInt(duration);
		dest.writeString(albumId);
		dest.writeString(artistId);
	}

	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};
}
