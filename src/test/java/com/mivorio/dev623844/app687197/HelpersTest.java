/*
 * Robolectric tests of small helpers: parcel round trips of AudioItem, a bit check, and the decode
 * format Glide picks up at startup.
 */
package com.mivorio.dev623844.app687197;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void audioItemSurvivesParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        // The item written from an empty parcel adds nothing, so the parcel stays empty.
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }

    @Test
    public void hasBit8() {
        // 12 is 1100 in binary and 7 is 0111, so only 12 holds the bit of value 8.
        assertTrue(BitFlags.hasBit8(12));
        assertFalse(BitFlags.hasBit8(7));
    }

    @Test
    public void glideTakesDecodeFormatFromManifestModule() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // decodeFormat is private in Glide, so it is read by reflection to confirm the manifest
        // module's setting took effect.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
    }
}
