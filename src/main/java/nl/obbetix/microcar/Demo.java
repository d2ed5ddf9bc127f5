/*
 * Sets up demo mode from the facebookId and facebookName extras when they are present. Tapping the
 * page field opens the search screen and finishes this one, so a fresh Demo has to carry the
 * choice back in its extras.
 */
package nl.obbetix.microcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Demo set-up: the Facebook page field opens DemoFacebookSearch, which returns here with the
 * chosen page. Demo mode is on once a page has been chosen.
 */
public class Demo extends Activity {
    /**
     * This flag is static, so once set it stays true for the rest of the process, across Demo
     * instances; nothing here resets it.
     */
    private static boolean demo = false;
    private String facebookId;

    public static boolean getDemo() {
        return demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);

        TextView facebookField = (TextView) findViewById(R.id.demo_facebook_field);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("facebookId")) {
            facebookId = extras.getString("facebookId");
            facebookField.setText(extras.getString("facebookName"));
            demo = true;
        }
        facebookField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Demo.this, DemoFacebookSearch.class));
                overridePendingTransition(R.anim.pull_in_from_top, R.anim.push_out_to_top);
                finish();
            }
        });
    }
}
