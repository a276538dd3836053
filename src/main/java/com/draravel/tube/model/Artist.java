/*
 * Holds an artist's id, name, image URL and follower count and serves them as a Card, with the
 * name as title and no subtitle. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must keep the same field order.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class Artist implements Card {

	public String id;

	public String name;

	public String imageUrl;

	/**
	 * -1 when unknown, as for artists read from the library.
	 */
	public int followers;

	public Artist(String id, String name, String imageUrl, int followers) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.followers = followers;
	}

	protected Artist(Parcel in) {
		// followers is read last as an int, matching writeToParcel, so a stored -1 survives the
		// round trip.
		this(in.readString(), in.readString(), in.readString(), in.readInt());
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
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeInt(followers);
	}

	public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
		@Override
		public Artist createFromParcel(Parcel in) {
			return new Artist(in);
		}

		@Override
		public Artist[] newArray(int size) {
			return new Artist[size];
		}
	};
}
