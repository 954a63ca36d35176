/*
 * Rebuilds a StringToIntConverter from a parcel, reading id 1 as the version and id 2 as a list of
 * zac entries through zac.CREATOR. Any other id takes the default branch.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		ArrayList list = null;
		int end = SafeParcelReader.s(in);
		int version = 0;
		while (in.dataPosition() < end) {
			int header = in.readInt();
			switch ((char) header) {
				case 1:
					version = SafeParcelReader.o(in, header);
					break;
				case 2:
					Parcelable.Creator creator = zac.CREATOR;
					// Without an id 2 field the list stays null and is passed on as null.
					list = SafeParcelReader.j(in, header, creator);
					break;
				default:
					SafeParcelReader.r(in, header);
					break;
			}
		}
		SafeParcelReader.k(in, end);
		// The arguments go list first and version second, the reverse of the read order.
		StringToIntConverter result = new StringToIntConverter(list, version);
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		return new StringToIntConverter[size];
	}
}
