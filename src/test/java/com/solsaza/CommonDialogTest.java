/*
 * Checks the subscribe form of CommonDialog, hosted on a MyLists screen: first the validation
 * messages in field order, then what each kind of answer shows. send presses the action button,
 * idles so the request can finish, and returns the message of the latest dialog. The Subscribe
 * task's onPostExecute is also called directly with crafted answers, which reaches the failure
 * branches without the server.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonDialogTest extends ScreenTestBase {

    private static CommonDialog subscribe() {
        MyLists host = start(MyLists.class, new Intent(RuntimeEnvironment.getApplication(), MyLists.class));
        CommonDialog dialog = new CommonDialog(host, "Subscribe", 0, null);
        dialog.show();
        return dialog;
    }

    private static void fill(CommonDialog dialog, int field, String value) {
        ((EditText) dialog.findViewById(field)).setText(value);
    }

    private static String send(CommonDialog dialog) {
        dialog.findViewById(R.id.btnAction).performClick();
        idle();
        return dialogMessage();
    }

    @Test
    public void subscribeChecksItsFieldsInOrder() {
        CommonDialog dialog = subscribe();
        // validate is called directly first; with every field empty, the first name is the field
        // reported.
        assertFalse(dialog.validate());
        assertEquals(dialog.getContext().getString(R.string.ERROR_FIRST_NAME), dialogMessage());
        fill(dialog, R.id.etFirstName, "Ann");
        // Each field filled moves the error on to the next check: last name, then email, then the
        // email's format.
        assertEquals(dialog.getContext().getString(R.string.ERROR_LAST_NAME), send(dialog));
        fill(dialog, R.id.etLastName, "Reader");
        assertEquals(dialog.getContext().getString(R.string.ERROR_EMAIL_ADDRESS), send(dialog));
        fill(dialog, R.id.etEmail, "ann.reader");
        assertEquals(dialog.getContext().getString(R.string.ERROR_VALID_EMAIL_ADDRESS), send(dialog));
    }

    @Test
    public void aNewAndAKnownAddressAreThankedAndAnythingElseFails() {
        // A unique address per run makes the first attempt a new subscriber; the second pass
        // repeats the same address and must also be thanked.
        String email = "reader" + System.nanoTime() + "@library.example";
        for (int attempt = 0; attempt < 2; attempt++) {
            CommonDialog dialog = subscribe();
            fill(dialog, R.id.etFirstName, "Ann");
            fill(dialog, R.id.etLastName, "Reader");
            fill(dialog, R.id.etEmail, email);
            assertEquals(dialog.getContext().getString(R.string.TV_SUBSCRIBE_THANK_YOU), send(dialog));
        }

        CommonDialog dialog = subscribe();
        String failed = dialog.getContext().getString(R.string.ERROR_SUBSCRIBE);
        // A JSON error body and a non-JSON body both give ERROR_SUBSCRIBE, while a null answer
        // gives SERVER_ERROR instead.
        dialog.new Subscribe("Ann", "Reader", email, "").onPostExecute("{\"status\": 400, \"title\": \"Invalid Resource\"}");
        assertEquals(failed, dialogMessage());
        dialog.new Subscribe("Ann", "Reader", email, "").onPostExecute("Bad Gateway");
        assertEquals(failed, dialogMessage());
        dialog.new Subscribe("Ann", "Reader", email, "").onPostExecute(null);
        assertEquals(dialog.getContext().getString(R.string.SERVER_ERROR), dialogMessage());
    }
}
