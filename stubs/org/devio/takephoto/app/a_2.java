// Stand-in for the photo picking library (its obfuscated names as the app calls them): the
// picker. c(outUri, crop) picks an image from the gallery, crops it to the centre square of the
// crop size and compresses it into outUri as JPEG; a_3 gets the result.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import org.devio.takephoto.model.j;
import org.devio.takephoto.model.k;

public interface a_2 {
    /** Picker options. */
    void a(k options);

    /** Compression settings; the flag would show a progress dialog. */
    void a(org.devio.takephoto.compress.a_2 config, boolean showProgress);

    /** Picks an image from the gallery, crops it and writes it to outUri. */
    void c(Uri outUri, org.devio.takephoto.model.a_2 crop);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The result listener. */
    interface a_3 {
        /** Success. */
        void a(j result);

        /** Failure with a message. */
        void a(j result, String message);
    }
}
