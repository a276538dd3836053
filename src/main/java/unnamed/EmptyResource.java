/*
 * JSON model with no declared fields, so any properties that are parsed or set live only in
 * GenericJson's key map.
 */
package unnamed;

import com.google.api.client.json.GenericJson;

public final class EmptyResource extends GenericJson {

	public EmptyResource setProperty(String fieldName, Object value) {
		return (EmptyResource) super.set(fieldName, value);
	}

	public EmptyResource copy() {
		return (EmptyResource) super.clone();
	}

	/**
	 * setProperty and copy call super directly, so these overrides do not recurse and still return
	 * an EmptyResource.
	 */
	@Override
	public GenericJson set(String fieldName, Object value) {
		return setProperty(fieldName, value);
	}

	@Override
	public GenericJson clone() {
		return copy();
	}

}
