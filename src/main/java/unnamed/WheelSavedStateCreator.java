package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Parcelable creator that restores the wheel state from a parcel.
 */
public final class WheelSavedStateCreator implements Parcelable.Creator<ProgressWheel.WheelSavedState> {
    @Override
    public ProgressWheel.WheelSavedState createFromParcel(Parcel in) {
        return new ProgressWheel.WheelSavedState(in);
    }

    @Override
    public ProgressWheel.WheelSavedState[] newArray(int size) {
        // Parcelable contract: the returned array holds size null slots.
        return new ProgressWheel.WheelSavedState[size];
    }
}
