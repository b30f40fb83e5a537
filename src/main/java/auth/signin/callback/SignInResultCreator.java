/*
 * Rebuilds a zag from a safe-parcel buffer, reading a string list from field 1 and a string from
 * field 2; a field that is absent stays null.
 */
package auth.signin.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class SignInResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel data) {
		// end marks where this object's data stops, and the loop reads field headers until the
		// position reaches it.
		int end = SafeParcelReader.validateObjectHeader(data);
		ArrayList<String> scopes = null;
		String accountName = null;

		while (data.dataPosition() < end) {
			int position = SafeParcelReader.readHeader(data);
			switch (SafeParcelReader.getFieldId(position)) {
				case 1:
					scopes = SafeParcelReader.createStringList(data, position);
					break;
				case 2:
					accountName = SafeParcelReader.createString(data, position);
					break;
				default:
					// Unknown field ids are skipped, so extra fields do not break reading.
					SafeParcelReader.skipUnknownField(data, position);
			}
		}

		SafeParcelReader.ensureAtEnd(data, end);
		return new zag(scopes, accountName);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new zag[size];
	}
}
