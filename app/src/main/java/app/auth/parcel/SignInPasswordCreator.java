/*
 * Rebuilds a SignInPassword from a parcel, with field 1 as the id string and field 2 as the
 * password string. Fields may come in any order, unknown ids are skipped, and a missing field
 * stays null.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import com.google.android.gms.auth.api.identity.SignInPassword;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String id = null;
        String password = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    id = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = ParcelReader.createString(parcel, header);
                    break;
                // Extra field ids are skipped, so parsing does not fail on them.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order matches field ids: id, then password.
        return new SignInPassword(id, password);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInPassword[size];
    }
}
