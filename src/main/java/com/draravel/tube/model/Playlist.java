/*
 * Holds a playlist's id, image URL, name, owner id and track count and serves them as a Card
 * titled by the name, with no subtitle. Parceling writes four strings and then the count, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Card {

	public String id;

	public String imageUrl;

	public String name;

	public String userId;

	/**
	 * The number of tracks; -1 when unknown, as for playlists read from the library.
	 */
	public int total;

	public Playlist(String id, String imageUrl, String name, String userId, int total) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.name = name;
		this.userId = userId;
		this.total = total;
	}

	protected Playlist(Parcel in) {
		// total is read last as an int, matching writeToParcel, so a stored -1 comes back as -1.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
	}

	@Override
	public String getTitle(Resources res) {
		return name;
	}

	@Override
	public String getSubtitle(Resources res) {
		return null;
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
		dest.writeString(userId);
		dest.writeInt(total);
	}

	public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
		@Override
		public Playlist createFromParcel(Parcel in) {
			return new Playlist(in);
		}

		@Override
		public Playlist[] newArray(int size) {
			return new Playlist[size];
		}
	};
}
