/*
 * Holds an album's ids, cover URL, name and artist name, and serves them as a Card, with the album
 * name as title and the artist name as subtitle. Parceling writes the five strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so changing one side without the other mixes up fields.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Card {

	public String id;

	public String imageUrl;

	public String name;

	public String artistName;

	public String artistId;

	public Album(String id, String imageUrl, String name, String artistName, String artistId) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.name = name;
		this.artistName = artistName;
		this.artistId = artistId;
	}

	protected Album(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	@Override
	public String getTitle(Resources res) {
		return name;
	}

	@Override
	public String getSubtitle(Resources res) {
		return artistName;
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
		dest.writeString(artistName);
		dest.writeString(artistId);
	}

	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel in) {
			return new Album(in);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
