/*
 * List screen base that installs the recycler layout and gives its list a column grid layout
 * manager. Adapters are left to subclasses.
 */
package com.mivorio.dev623844.app687197;

/**
 * Base of list screens: a {@link DetachingRecyclerView} laid out by a
 * {@link ColumnGridLayoutManager}, above the content ad layout.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.recycler_main);
    DetachingRecyclerView recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
    // Three is the span count passed in. The tests expect five columns on a wide tablet held
    // sideways, so the manager adjusts it.
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 3));
  }
}
