/*
 * Hosts the chat channel list screen: it inflates the layout, binds views with ButterKnife and, on
 * first creation, places a new ChannelListFragment in the container.
 */
package com.elrezo.bridge.domain.chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.elrezo.bridge.R;

public class ChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_channel);

        ButterKnife.bind(this);

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the earlier fragment itself.
        if (savedInstanceState == null) {
            ChannelListFragment fragment = ChannelListFragment.newInstance();

            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStack();
            manager.beginTransaction()
                    .replace(R.id.container_group_channel, fragment)
                    .commit();

        }
    }
}
