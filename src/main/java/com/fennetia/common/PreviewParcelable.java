/*
 * An empty Parcelable that writes nothing into the parcel and reports no special contents.
 */
package com.fennetia.common;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewParcelable implements Parcelable {
	
    @Override  
    public int describeContents() {  
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    }  

}
