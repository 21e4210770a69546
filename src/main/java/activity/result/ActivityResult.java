/*
 * Holds the result code and optional Intent returned from an activity, and lets it be written to
 * and rebuilt from a Parcel. writeToParcel and the Parcel constructor share one layout: the int
 * code, then an int flag, then the Intent only when the flag is 1.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("BanParcelableUsage")
public final class ActivityResult implements Parcelable {

  public static final Parcelable.Creator<ActivityResult>
          CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel parcel) {
              return new ActivityResult(parcel);
            }

            @Override
            public ActivityResult[] newArray(int size) {
              return new ActivityResult[size];
            }
          };

  public final int resultCode;
  public final Intent data;

  public ActivityResult(int resultCode, @Nullable Intent data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; a zero flag means no Intent
   * follows, so data stays null.
   */
  public ActivityResult(@NonNull Parcel source) {
    resultCode = source.readInt();
    if (source.readInt() != 0) {
      data = Intent.CREATOR.createFromParcel(source);
    } else {
      data = null;
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(resultCode);
    dest.writeInt(data == null ? 0 : 1);
    if (data != null) {
      data.writeToParcel(dest, flags);
    }
  }

  @NonNull @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ActivityResult{");
    sb.append("resultCode=");
    // Known codes print by name and any other prints as its number, e.g. 5 gives resultCode=5.
    switch (resultCode) {
      case Activity.RESULT_CANCELED: sb.append("RESULT_CANCELED");
        break;
      case Activity.RESULT_OK: sb.append("RESULT_OK");
        break;
      default: sb.append(resultCode);
    }
    sb.append(", data=").append(data);
    sb.append('}');
    return sb.toString();
  }
}
