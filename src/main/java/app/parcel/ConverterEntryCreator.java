/*
 * Rebuilds a zac from a parcel by reading tagged fields until dataPosition reaches the value
 * returned by SafeParcelReader.s. Id 1 is kept as the version, id 2 as the text and id 3 as the
 * number. These are passed to the zac constructor in version, number, text order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class ConverterEntryCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		String text = null;
		int number = 0;
		int end = SafeParcelReader.s(in);
		int version = 0;
		while (in.dataPosition() < end) {
			int header = in.readInt();
			// A repeated id overwrites the earlier value. Ids missing from the parcel leave
			// version and number at 0 and text null.
			switch ((char) header) {
				case 1:
					version = SafeParcelReader.o(in, header);
					break;
				case 2:
					text = SafeParcelReader.f(in, header);
					break;
				case 3:
					number = SafeParcelReader.o(in, header);
					break;
				default:
					SafeParcelReader.r(in, header);
					break;
			}
		}
		SafeParcelReader.k(in, end);
		zac result = new zac(version, number, text);
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		// Typed as zac[] so that the array matches the objects createFromParcel returns.
		return new zac[size];
	}
}
