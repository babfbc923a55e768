/*
 * Shows a single image, loaded with Picasso from the intent's "Image" extra, under the book fairs
 * title. Its menu's home item returns to Home with FLAG_ACTIVITY_CLEAR_TOP, closing the activities
 * stacked above an existing Home.
 */
package com.solsaza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class GalleryDetail extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_detail);

        setupToolbar(getString(R.string.TITLE_BOOK_FAIRS));

        //get value from intent
        String lsImage = getIntent().getExtras().getString("Image");

        //get view
        ImageView loLogo = (ImageView) findViewById(R.id.ivLogo);

        // A null or empty URL is skipped, leaving the ImageView with no image loaded.
        if (!TextUtils.isEmpty(lsImage)) {
            Picasso.with(GalleryDetail.this).load(lsImage).into(loLogo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_fair_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every other menu item is also consumed by returning true, so no default handling runs
        // for it.
        if (id == R.id.home) {
            //go back to home screen
            Intent intent = new Intent(this, Home.class);
            // With CLEAR_TOP, if Home is already in the task, the activities above it are finished
            // instead of another copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }else {
            return true;
        }
    }


}
