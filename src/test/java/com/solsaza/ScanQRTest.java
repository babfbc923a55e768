/*
 * Drives the scan flow from Home with no camera. The test grants the camera permission, opens
 * ScanQR from Home's button and calls the scanner's decode callback directly with a QR text. It
 * then checks three things: ScanQR finishes, it starts an "ISBN" action that carries the text
 * unchanged, and the book screen opened with that intent shows the stub's title for that ISBN.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.solsaza.fragments.GeneralBookDetailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class ScanQRTest extends ScreenTestBase {

    @Test
    public void aDecodedCodeOpensTheBookItNames() {
        // No camera and no sound here: the scanner's beep plays nothing, and the decode callback
        // is driven with a code.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Without this grant, the shadow application reports CAMERA as not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Home home = start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class));
        home.findViewById(R.id.btnScanQR).performClick();
        ScanQR scan = follow(home, ScanQR.class);

        CompoundBarcodeView scanner = scan.findViewById(R.id.zxing_barcode_scanner);
        // Reads the callback that the BarcodeView keeps in its field "callback", which ScanQR set
        // when it began decoding. Calling this callback takes the place of a camera decode.
        BarcodeCallback decode = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        // The text is the stub's base URL followed by "qr/9781555000105". The test checks only
        // that this whole text reaches the next screen.
        String code = System.getProperty("solsaza.webservice") + "qr/9781555000105";
        decode.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // Runs whatever the callback posted to the main looper, so that the finish and the next
        // start have happened before the checks.
        idle();

        assertTrue(scan.isFinishing());
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals("ISBN", next.getAction());
        assertEquals(code, next.getStringExtra("Result"));
        // BookDetails runs its requests against the stub, and the general tab must show the stub's
        // book for that ISBN.
        BookDetails book = start(BookDetails.class, next);
        assertEquals("Cold Signal", text(page(book, GeneralBookDetailFragment.class), R.id.tvTitle));
    }
}
