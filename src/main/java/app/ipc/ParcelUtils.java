package app.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelUtils {
    /**
     * Reads the presence int the sender writes before a parcelable (0 means null), then the object
     * through the creator.
     */
    public static <T extends Parcelable> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        if (data.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(data);
    }
}
