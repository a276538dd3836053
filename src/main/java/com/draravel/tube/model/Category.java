/*
 * Holds a category's id, image URL and name and serves them as a Card titled by the name, with no
 * subtitle. Parceling writes the three strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so changing one side without the
 * other swaps fields.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Card {

	public String id;

	public String imageUrl;

	public String name;

	public Category(String id, String imageUrl, String name) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.name = name;
	}

	protected Category(Parcel in) {
		this(in.readString(), in.readString(), in.readString());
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
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
}
