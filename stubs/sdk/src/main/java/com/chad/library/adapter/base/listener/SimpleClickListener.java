// Stands in for BaseRecyclerViewAdapterHelper 2.x listener.SimpleClickListener (only its TAG is used).
package com.chad.library.adapter.base.listener;

public abstract class SimpleClickListener {
    public static String TAG = "SimpleClickListener";
}
