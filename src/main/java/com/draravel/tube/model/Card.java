/*
 * An item a card can show, with a title and subtitle built from resources, an image URL, and
 * Parcelable support.
 */
package com.draravel.tube.model;

import android.content.res.Resources;
import android.os.Parcelable;

public interface Card extends Parcelable {

	public String getTitle(Resources res);

	public String getSubtitle(Resources res);

	public String getImageUrl();

}
