package com.solsaza;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the screens with a toolbar: the screen sets its content view, then calls setupToolbar.
 */
public class ParentActivity extends AppCompatActivity {

    /**
     * Makes R.id.toolbar the action bar, shows the title in R.id.tvTitle and a back arrow that
     * goes back.
     */
    public void setupToolbar(String title) {
        Toolbar loToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(loToolbar);

        TextView loTvTitle = (TextView) findViewById(R.id.tvTitle);
        loTvTitle.setText(title);
        loToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        loToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
