/*
 * Builds on MivorioActivity: the base onCreate sets the photo_index_main layout, then this
 * onCreate fills its recycler with a two-column ColumnGridLayoutManager and an adapter over
 * getActivityNames(). Each row turns its name into a ComponentName in the app's package, shows the
 * manifest label or the raw name, and opens it through ActivityLauncher, so the interstitial
 * governs the start.
 */
package com.mivorio.dev811354.app926692;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named by getActivityNames(), each under its manifest label, in a grid; a tap
 * opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /** Activity class names, relative to the package. */
    protected String[] getActivityNames() {
        // By default this is the same array the subclass gives as its activity classes; override
        // to list others.
        return getActivityClasses();
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, since it sets the content view that findViewById
        // searches.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // 2 is the base column count; DashboardTest shows the manager raising it to 3 in
        // landscape.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ActivityAdapter(getActivityNames()));
    }

    final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        ActivityAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return this.names.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is the platform's one-TextView layout, so itemView itself is the label.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The name is joined to the package with a dot: Gallery193942 in package p becomes
            // p.Gallery193942.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + this.names[position]);
            TextView label = (TextView) holder.itemView;
            try {
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // With no manifest entry for the component, the raw name is shown instead.
                label.setText(this.names[position]);
            }
            // Set on every bind, replacing the listener left from the row's previous position.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
