/*
 * Rebuilds a zaa from a parcel. Id 1 gives the version and id 2 gives a nested
 * StringToIntConverter read through its CREATOR; any other id takes the default branch. The two
 * values go to zaa's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterHolderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		StringToIntConverter converter = null;
		int end = SafeParcelReader.s(in);
		int version = 0;
		while (in.dataPosition() < end) {
			int header = in.readInt();
			// the low 16 bits of the header carry the field id
			switch ((char) header) {
				case 1:
					version = SafeParcelReader.o(in, header);
					break;
				case 2:
					// Without an id 2 field the converter stays null, and zaa receives null.
					converter = SafeParcelReader.e(in, header, StringToIntConverter.CREATOR);
					break;
				default:
					SafeParcelReader.r(in, header);
					break;
			}
		}
		SafeParcelReader.k(in, end);
		zaa result = new zaa(version, converter);
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		return new zaa[size];
	}
}
