package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Parcelable creator that restores the wheel state from a parcel. ProgressWheel.WheelSavedState
 * is not public in materialish-progress 1.7, so its public base View.BaseSavedState stands for it.
 */
public final class WheelSavedStateCreator implements Parcelable.Creator<View.BaseSavedState> {
    @Override
    public View.BaseSavedState createFromParcel(Parcel in) {
        return new View.BaseSavedState(in);
    }

    @Override
    public View.BaseSavedState[] newArray(int size) {
        // Parcelable contract: the returned array holds size null slots.
        return new View.BaseSavedState[size];
    }
}
