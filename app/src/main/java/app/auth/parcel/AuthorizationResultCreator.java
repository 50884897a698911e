/*
 * Rebuilds an AuthorizationResult from a Parcel laid out as tagged fields that ParcelReader reads.
 * createFromParcel first reads the object header to learn where the object ends. It then reads
 * fields in any order until that position, keeping the last value seen for each id. Finally it
 * checks that reading stopped exactly at the end before calling the constructor, so any field
 * never present stays null.
 */
package app.auth.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

public final class AuthorizationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> grantedScopes = null;
        GoogleSignInAccount account = null;
        PendingIntent pendingIntent = null;
        String serverAuthCode = null;
        String accessToken = null;
        String idToken = null;
        // end is a parcel position just past this object; the loop stops there so data written
        // after this object is left for other readers.
        int end = ParcelReader.validateObjectHeader(parcel);
        // Read fields by id until the end of the object; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    serverAuthCode = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    accessToken = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    idToken = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    grantedScopes = ParcelReader.createStringList(parcel, header);
                    break;
                case 5:
                    account = ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case 6:
                    pendingIntent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                // Ids outside 1 to 6 are skipped rather than rejected, so a parcel carrying extra
                // fields still yields a result.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1 to 6 in order.
        return new AuthorizationResult(serverAuthCode, accessToken, idToken, grantedScopes, account, pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested length, as the Parcelable.Creator contract
        // expects.
        return new AuthorizationResult[size];
    }
}
