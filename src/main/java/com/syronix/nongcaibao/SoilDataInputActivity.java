/*
 * Hosts a single SoilDataInput fragment in a container layout and passes the species and grow
 * phase ids and names from the launching intent to it as arguments.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syronix.fragments.SoilDataInput;

public class SoilDataInputActivity extends BaseFragmentActivity {

    private SoilDataInput fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionStyle();
        setContentView(R.layout.activity_fragment_container);

        // create the fragment with the species and grow phase arguments
        FragmentManager manager = getSupportFragmentManager();
        fragment = (SoilDataInput) manager.findFragmentById(R.id.detail_fragment);
        // The fragment is created only when the container holds none, so a recreated activity
        // keeps the restored fragment instead of adding a second one.
        if (fragment == null) {
            fragment = new SoilDataInput();
            Bundle args = new Bundle();
            args.putString("speciesId", getIntent().getStringExtra("speciesId"));
            args.putString("speciesName", getIntent().getStringExtra("speciesName"));
            args.putString("growPhaseId", getIntent().getStringExtra("growPhaseId"));
            args.putString("growPhaseName", getIntent().getStringExtra("growPhaseName"));
            fragment.setArguments(args);
            manager.beginTransaction()
                    .add(R.id.detail_fragment, fragment)
                    .commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass, which dispatches results to the fragments that
        // requested them.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
