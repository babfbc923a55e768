/*
 * Loads ContactUs from the test service and checks each contact field it fills. It then checks
 * that a field such as the fax number starts with its label, and that the label alone is tinted
 * GreyTitle through a ForegroundColorSpan.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactUsTest extends ScreenTestBase {

    @Test
    public void contactDetailsFillTheScreenWithGreyLabels() {
        ContactUs contactUs = start(ContactUs.class, new Intent(RuntimeEnvironment.getApplication(), ContactUs.class));
        // The scroll view must be visible, which shows the details were loaded and bound.
        assertEquals(View.VISIBLE, contactUs.findViewById(R.id.svContactUs).getVisibility());
        assertEquals("SolsaZa Book Fairs", text(contactUs, R.id.tvName));
        assertEquals("1200 Market Street, Suite 400, Denver, CO 80202", text(contactUs, R.id.tvAddress));
        assertEquals("Telephone +1 303 555 0100", text(contactUs, R.id.tvPhoneNo));
        assertEquals("Toll Free 1 800 555 0199", text(contactUs, R.id.tvTollFreeNo));
        assertEquals("Fax +1 303 555 0101", text(contactUs, R.id.tvFax));
        assertEquals("info@bookfair.example", text(contactUs, R.id.tvEmail));

        Spanned fax = (Spanned) ((TextView) contactUs.findViewById(R.id.tvFax)).getText();
        // The first colour span must start at 0 and end after the three characters of "Fax", so
        // the number after the label keeps the default colour.
        ForegroundColorSpan label = fax.getSpans(0, fax.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, fax.getSpanStart(label));
        assertEquals("Fax".length(), fax.getSpanEnd(label));
        assertEquals(contactUs.getResources().getColor(R.color.GreyTitle), label.getForegroundColor());
    }
}
