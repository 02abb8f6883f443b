// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves: the members
// the EA SDK calls, doing their SQLite work on android.database.sqlite. Values are bound as
// parameters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();
    private static Context context;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        context = config.context;
        for (Class<? extends DatabaseHolder> holderClass : config.holders) {
            try {
                DatabaseHolder holder = holderClass.newInstance();
                for (DatabaseDefinition db : holder.databases) {
                    db.open(context);
                    for (ModelAdapter<?> adapter : db.adapters) {
                        ADAPTERS.put(adapter.getModelClass(), adapter);
                    }
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(table);
        if (adapter == null) {
            throw new IllegalStateException("no table for " + table.getName() + "; was FlowManager.init called?");
        }
        return adapter;
    }
}
