/*
 * A Parcelable that carries no fields: writeToParcel writes nothing and CREATOR builds a fresh
 * empty instance, so a parcel round trip holds no data.
 */
package com.mivorio.dev623844.app687197;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

  private AudioItem() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {

  }

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };
}
